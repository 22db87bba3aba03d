/*
 * Turns one of two character-list edits into a no-argument callback. The mode value picks the
 * branch, and target and payload are cast to the types that branch expects. Mode 0 publishes a
 * shortened copy of the list. Every other mode edits one character's relationships and passes the
 * changed copy to the view model.
 */
package app.story3

import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.StoryCharacter

class CharacterListAction(
    private val target: Any,
    private val index: Int,
    private val mode: Int,
    private val payload: Any,
) : Function0<Unit> {
    override fun invoke() {
        var relationships: MutableMap<String, String>
        when (mode) {
            // Removes the entry at index from a copy of the list
            0 -> {
                val list = target as ArrayList<StoryCharacter>
                val state = payload as MutableState<List<StoryCharacter>>
                val newList = list.toMutableList().also { it.removeAt(index) }
                state.value = newList
            }
            // Drops the payload character from the relationships of the character at index
            else -> {
                val viewModel = target as DreamStoryViewModel
                val character = payload as StoryCharacter
                val charId = character.characterId
                // getOrNull ends the call with no change when the index is outside the current
                // characters, such as 2 in a list of two.
                val targetChar = viewModel.uiState.value.characters.getOrNull(index) ?: return
                relationships = targetChar.relationships?.toMutableMap()
                    ?: LinkedHashMap()
                relationships.remove(charId)
                viewModel.replaceCharacter(targetChar.copy(relationships = relationships))
            }
        }
    }
}
