/*
 * Shows one dropdown menu item per character entry with its label. A click hands that entry's id
 * to selectCharacter, together with the view model, the selected index, the character and the
 * caller's dialog, name, gender, photo and error states.
 */
package app.story3

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.StoryCharacter

@Composable
internal fun ColumnScope.CharacterDropdownContent(
    items: List<Pair<String, String>>,
    viewModel: DreamStoryViewModel,
    selectedIndex: Int,
    character: StoryCharacter,
    dialogState: MutableState<Boolean>,
    selectedNameState: MutableState<String?>,
    selectedGenderState: MutableState<String?>,
    photoState: MutableState<String?>,
    errorState: MutableState<TextValue?>
) {
    // Each pair is read as id first and label second. An empty list renders no items.
    items.forEach { (characterId, label) ->
        DropdownMenuItem(
            text = { LabelContent(label) },
            onClick = {
                selectCharacter(
                    characterId,
                    viewModel,
                    selectedIndex,
                    character,
                    dialogState,
                    selectedNameState,
                    selectedGenderState,
                    photoState,
                    errorState
                )
            }
        )
    }
}
