/*
 * Handles one edited value from a character settings control. The value is cast to the type its
 * case expects and stored in stateA, and then all four states are read back to push the
 * character's full relationship settings for this slot through
 * StoryUiHelpers.updateCharacterRelationship. Because stateA always receives the edited value,
 * which setting each of stateA to stateD holds depends on caseIndex, so the caller must pass the
 * states in the matching order.
 */
package app.story3

import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.StoryCharacter

internal class CharacterSettingsCallback(
    private val viewModel: DreamStoryViewModel,
    private val slot: Int,
    private val character: StoryCharacter,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val stateC: MutableState<Any?>,
    private val stateD: MutableState<Any?>,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Case 0 edits the Float, case 1 edits the last String argument, and any other index edits
        // the Boolean. A value of another type throws ClassCastException at the cast, before any
        // state changes.
        when (caseIndex) {
            0 -> {
                val value = p1 as Float
                stateA.value = value
                StoryUiHelpers.updateCharacterRelationship(
                    viewModel,
                    slot,
                    character.characterId,
                    stateB.value as String,
                    (stateA.value as Number).toFloat(),
                    stateC.value as Boolean,
                    stateD.value as String
                )
            }
            1 -> {
                val value = p1 as String
                stateA.value = value
                StoryUiHelpers.updateCharacterRelationship(
                    viewModel,
                    slot,
                    character.characterId,
                    stateB.value as String,
                    (stateC.value as Number).toFloat(),
                    stateD.value as Boolean,
                    stateA.value as String
                )
            }
            else -> {
                val value = p1 as Boolean
                stateA.value = value
                StoryUiHelpers.updateCharacterRelationship(
                    viewModel,
                    slot,
                    character.characterId,
                    stateB.value as String,
                    (stateC.value as Number).toFloat(),
                    stateA.value as Boolean,
                    stateD.value as String
                )
            }
        }
    }
}
