/*
 * Builds a romance panel for one story. It resolves which character is current and derives that
 * character's romance level, then shows an IntimacyCard for that character. Below the card come
 * the full CharacterList and, when showHint is true, a spinner with a hint text. The card's level
 * and the list's levels are both fed from the same romanceLevels map.
 */
package app.story4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.story2.UserSession
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.IntimacyRecord
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameCharacterLocation

@Composable
fun renderRomanceSection(
    story: DreamStory?,
    userId: String?,
    characterId: String?,
    fallbackCharacterId: String?,
    romanceLevels: Map<String, Double>,
    presentCharacters: List<GameCharacterLocation>,
    showHint: Boolean,
    onSelectCharacter: (String) -> Unit,
    onOpenCharacterImage: (String) -> Unit,
    modifier: Modifier
) {
    val characters = story?.characters
    // Prefer the selected character, then the fallback one, then the first character of the story
    val currentCharacter: StoryCharacter? = when {
        // A non-null characterId that matches no character gives null here; the fallback id is not
        // tried, so no card is shown. For example, a characterId of "b" that is missing from the
        // story hides the card even when the fallback id is valid.
        characterId != null -> characters?.find { it.characterId == characterId }
        fallbackCharacterId != null -> characters?.find { it.characterId == fallbackCharacterId }
        else -> characters?.firstOrNull()
    }
    // The map value takes precedence over the character's initialRomanceLevel. With no current
    // character, the level is 0.0.
    val currentRomanceLevel = currentCharacter?.let { char ->
        romanceLevels[char.characterId] ?: char.initialRomanceLevel.toDouble()
    } ?: 0.0

    Column(
        modifier = modifier.padding(bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The record is rebuilt on every composition, with totalPoints truncated toward zero (for
        // example, 7.9 becomes 7). A null userId becomes an empty string. The user name falls back
        // to "You" when the profile or its display name is missing or blank.
        currentCharacter?.let { character ->
            IntimacyCard(
                record = IntimacyRecord.create(userId ?: "", character.characterId)
                    .copy(
                        totalPoints = currentRomanceLevel.toInt()
                    ),
                characterName = character.name,
                userName = UserSession.userProfile.value?.displayName?.takeIf { it.isNotBlank() } ?: "You"
            )
        }
        // The list receives the raw characterId and fallback id rather than the resolved
        // character. When story is null, it receives an empty list.
        CharacterList(
            characters = characters ?: emptyList(),
            presentCharacters = presentCharacters,
            currentCharacterId = characterId,
            fallbackCharacterId = fallbackCharacterId,
            initialRomanceLevels = romanceLevels,
            onSelectCharacter = onSelectCharacter,
            onOpenCharacterImage = onOpenCharacterImage,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        if (showHint) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val extended = Color.White
                CircularProgressIndicator(color = extended, strokeWidth = 2.dp)
                Text(
                    text = stringResource(R.string.character_select_romance_hint),
                    color = extended.copy(alpha = 0.8f),
                    fontSize = 12.sp
                )
            }
        }
    }
}
