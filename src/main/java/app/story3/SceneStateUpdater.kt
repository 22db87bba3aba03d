/*
 * Applies a result from a sheet or editor to the CreationViewModel's UI state and then writes busy
 * to close it. Kind 0 adds the character to both character lists in one update, kind 1 hands it to
 * replaceCharacter, and any other kind stores a new initial scene and clears its error.
 */
package app.story3

import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.InitialSceneData
import kotlinx.coroutines.flow.update

// kind 0: add a character, 1: replace a character, else: replace the initial scene. busy is the
// caller's open sheet (or busy flag) that the update closes: false for kinds 0 and 2, null for 1.
@Suppress("UNCHECKED_CAST")
class SceneStateUpdater(
    val viewModel: CreationViewModel,
    busy: MutableState<*>,
    val kind: Int
) : (Any) -> Unit {
    /**
     * Cast so that both false and null can be written; the caller's state must accept the value
     * its kind writes.
     */
    private val busy = busy as MutableState<Any?>

    override operator fun invoke(arg: Any) {
        when (kind) {
            0 -> {
                val character = arg as StoryCharacter
                viewModel.mutableUiState.update { state ->
                    val userChars = (state.userCharacters + character)
                        .distinctBy { it.characterId }
                    val allChars = (state.characters + character)
                        .distinctBy { it.characterId }
                    state.copy(
                        characters = allChars,
                        userCharacters = userChars
                    )
                }
                // Written after the update, so the sheet closes once the state already holds the
                // new character.
                busy.value = false
            }

            1 -> {
                val character = arg as StoryCharacter
                viewModel.replaceCharacter(character)
                busy.value = null
            }

            else -> {
                val scene = arg as InitialSceneData
                viewModel.mutableUiState.update { state ->
                    state.copy(initialSceneData = scene, initialSceneErrorResId = null)
                }
                busy.value = false
            }
        }
    }
}
