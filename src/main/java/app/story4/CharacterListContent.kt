/*
 * Lays out a character picker as a column with up to two horizontally scrolling card rows: primary
 * characters first, then the secondary ones under a small gray count caption. Each card is a
 * StoryCharacterProgressCard. A card is marked selected when its characterId equals
 * selectedCharacterId, and its level comes from the levels map. Taps are not handled here. Each
 * card passes its own character to onSelect, or to onDetails through the info tap, so the caller
 * owns the selection and passes it back in.
 */
package app.story4

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.helpers.UiHelpers
import com.obneren.mimel.R

import com.obneren.mimel.core.models.domain.StoryCharacter

/**
 * Because it is an extension of AnimatedVisibilityScope, it can only be called where such a scope
 * is the receiver, for example inside AnimatedVisibility content.
 */
@Composable
fun AnimatedVisibilityScope.CharacterListContent(
    primaryCharacters: List<StoryCharacter>,
    secondaryCharacters: List<StoryCharacter>,
    selectedCharacterId: String,
    activeCharacterId: String,
    levels: Map<String, Double>,
    onSelect: (StoryCharacter) -> Unit,
    onDetails: (StoryCharacter) -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty primary list adds no row and no padding, so with both lists empty the column
        // holds only its bottom padding.
        if (primaryCharacters.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A character missing from levels gets level 0.0. For example, levels = {"a" to
                // 0.4} gives 0.4 to "a" and 0.0 to every other id.
                primaryCharacters.forEach { char ->
                    StoryCharacterProgressCard(
                        character = char,
                        isSelected = selectedCharacterId == char.characterId,
                        isActive = activeCharacterId == char.characterId,
                        showLabel = true,
                        customLevel = levels[char.characterId] ?: 0.0,
                        onCardTapped = { onSelect(char) },
                        onInfoTapped = { onDetails(char) }
                    )
                }
            }
        }

        // The caption and its row appear only together. The caption formats
        // secondaryCharacters.size with the other_characters_count resource.
        if (secondaryCharacters.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
            ) {
                Text(
                    text = UiHelpers.getFormattedStringResource(
                        R.string.other_characters_count,
                        secondaryCharacters.size
                    ),
                    color = Color.Gray,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // This row has its own remembered scroll state, so scrolling it leaves the primary row
            // where it is.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Secondary cards never show a label and are never marked active, even when
                // activeCharacterId matches, but they can still be selected.
                secondaryCharacters.forEach { char ->
                    StoryCharacterProgressCard(
                        character = char,
                        isSelected = selectedCharacterId == char.characterId,
                        isActive = false,
                        showLabel = false,
                        customLevel = levels[char.characterId] ?: 0.0,
                        onCardTapped = { onSelect(char) },
                        onInfoTapped = { onDetails(char) }
                    )
                }
            }
        }
    }
}
