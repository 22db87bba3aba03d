/*
 * Renders a card that lists every character except the one at currentIndex, each as a toggleable
 * row whose selection is a set of character ids owned by the caller. CharacterListContent works
 * out each row's selection and builds a toggle lambda that adds or removes that id.
 * RelationshipCharacterRow pairs the toggle with view model calls when a row is checked or
 * unchecked, and shows relationship editors only for selected rows. Those editors keep their
 * values in remembered local state, seeded once per character id from current.relationships. Each
 * edit is handed, together with the other three current values, to a handler that receives the
 * view model.
 */
package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.HintTextColor
import app.ui.theme.TitleTextColor
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.StoryCharacter
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment

/**
 * The caller owns selectedIdsState. This composable reads it to mark rows and, on a toggle,
 * assigns a whole new Set, so every change reaches the caller as a fresh value.
 */
@Composable
fun CharacterListContent(
    modifier: Modifier,
    currentCharacter: StoryCharacter,
    characters: List<StoryCharacter>,
    currentIndex: Int,
    relationshipEditor: DreamStoryViewModel,
    selectedIdsState: MutableState<Set<String>>
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFFF5F5F5), RoundedCornerShape(12))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(
                R.string.add_story_relationship_selected,
                currentCharacter.name
            ),
            color = TitleTextColor,
            style = MaterialTheme.typography.titleSmall
        )
        // Exclusion is by position, not by id: with characters [A, B, C] and currentIndex 1,
        // others is [A, C], and an out-of-range currentIndex excludes nothing.
        val others = characters.filterIndexed { index, _ -> index != currentIndex }
        // This is empty when the list has no characters, or holds only the current one, e.g. a
        // one-item list with currentIndex 0.
        if (others.isEmpty()) {
            Text(
                text = stringResource(R.string.add_story_relationship_no_characters),
                modifier = Modifier.padding(vertical = 8.dp),
                color = HintTextColor,
                style = MaterialTheme.typography.bodySmall
            )
        } else {
            others.forEach { character ->
                val isSelected = selectedIdsState.value.contains(character.characterId)
                // Keying remember on character rebuilds the lambda only when that character object
                // changes. The lambda reads selectedIdsState.value at call time instead of
                // capturing isSelected, so even an older lambda toggles against the latest set.
                val onToggle: () -> Unit = remember(character) {
                    {
                        val ids = selectedIdsState.value
                        // The set is replaced, not mutated, so the state sees an assignment:
                        // toggling "b" in {a, b} gives {a}, and in {a} gives {a, b}.
                        selectedIdsState.value = if (character.characterId in ids) {
                            ids - character.characterId
                        } else {
                            ids + character.characterId
                        }
                    }
                }
                RelationshipCharacterRow(
                    currentCharacter,
                    currentIndex,
                    character,
                    relationshipEditor,
                    isSelected,
                    onToggle
                )
            }
        }
    }
}

/**
 * One other character: checking it adds a "stranger:0:false:" relationship, unchecking drops it;
 * while checked, the relationship's name, intensity, flag and note are edited in place.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun RelationshipCharacterRow(
    current: StoryCharacter,
    currentIndex: Int,
    character: StoryCharacter,
    viewModel: DreamStoryViewModel,
    isSelected: Boolean,
    onToggle: () -> Unit
) {
    // When checking, onToggle goes into AddStrangerRelationship instead of being called here, so
    // that object decides whether the id becomes selected. When unchecking, the view model call
    // runs before the id leaves the selection.
    Row(
        modifier = Modifier.toggleable(isSelected) { checked ->
            if (checked) {
                AddStrangerRelationship(viewModel, currentIndex, character, onToggle).invoke()
            } else {
                CharacterListAction(viewModel, currentIndex, 1, character).invoke()
                onToggle()
            }
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onCheckedChange makes the checkbox display-only; the Row's toggleable handles
        // clicks, so the whole row is the touch target.
        Checkbox(checked = isSelected, onCheckedChange = null)
        Text(character.displayName.ifBlank { character.name }, color = TitleTextColor)
    }
    // Unselected rows stop here, so the remembered states below exist only while the row is
    // selected. Deselecting and then reselecting starts them fresh and seeds them again.
    if (!isSelected) return
    val name = remember { mutableStateOf("stranger") }
    val level = remember { mutableStateOf(0f) }
    val flag = remember { mutableStateOf(false) }
    val note = remember { mutableStateOf("") }
    // Keying on characterId runs the parser once per id, before the editors read the states. It
    // receives all four states, so any values it sets replace the defaults above; the stored
    // relationship it is given may be null.
    remember(character.characterId) {
        CharacterStateParser(current.relationships?.get(character.characterId), name, level, flag, note).run()
    }
    // The unchecked cast lets all four states pass as MutableState<Any?>, indexed as name 0, level
    // 1, flag 2 and note 3.
    val states = listOf(name, level, flag, note) as List<MutableState<Any?>>
    // The name field writes its local state first, then sends the new name along with the current
    // level, flag and note.
    OutlinedTextField(
        value = name.value,
        onValueChange = {
            name.value = it
            StoryUiHelpers.updateCharacterRelationship(viewModel, currentIndex, character.characterId, it, level.value, flag.value, note.value)
        },
        placeholder = { Text(stringResource(R.string.character_relationship_hint)) }
    )
    // Each callback receives the state it edits first and the other three states after it.
    Slider(value = level.value, onValueChange = CharacterSettingsCallback(viewModel, currentIndex, character, states[1], states[0], states[2], states[3], 0))
    Switch(checked = flag.value, onCheckedChange = CharacterSettingsCallback(viewModel, currentIndex, character, states[2], states[0], states[1], states[3], 2))
    OutlinedTextField(value = note.value, onValueChange = CharacterSettingsCallback(viewModel, currentIndex, character, states[3], states[0], states[1], states[2], 1))
}
