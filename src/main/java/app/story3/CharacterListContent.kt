package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.relationship.RelationshipCharacterRow
import app.ui.modifier.ModifierStyle
import app.ui.modifier.styled
import app.ui.theme.HintTextColor
import app.ui.theme.TitleTextColor
import com.obneren.mimel.core.models.domain.StoryCharacter

/**
 * Lists every character except the one at currentIndex and toggles their ids in selectedIdsState.
 */
@Composable
fun CharacterListContent(
    modifier: Modifier,
    style: ModifierStyle,
    currentCharacter: StoryCharacter,
    characters: List<StoryCharacter>,
    currentIndex: Int,
    relationshipEditor: RelationshipEditor,
    selectedIdsState: MutableState<Set<String>>
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(Color(0xFFF5F5F5), RoundedCornerShape(12))
            .padding(16.dp)
            .styled(style),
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
        // The current character is excluded by its position in characters, not by its id. If
        // currentIndex is out of range, nothing is excluded.
        val others = characters.filterIndexed { index, _ -> index != currentIndex }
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
                // The toggle reads the set when clicked rather than using isSelected, so it always
                // works against the latest selection. Keying on character rebuilds it when that
                // row's character changes.
                val onToggle: () -> Unit = remember(character) {
                    {
                        val ids = selectedIdsState.value
                        // Toggles the id: it is removed if present and added if absent. The set
                        // never holds duplicates.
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
