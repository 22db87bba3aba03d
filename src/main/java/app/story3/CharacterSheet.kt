/*
 * Renders one StoryCharacter in one of three layouts, picked by the integer mode given at
 * construction. Mode 0 emits a single text line with the character's name, mode 1 builds a
 * scrollable column with a name heading and a fixed sequence of detail rows, and any other value
 * hands the character to CharacterCard. The object keeps no state of its own; calling it inside a
 * composition emits the UI.
 */
package app.story3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.character.CharacterDetailRow
import app.charactercard.CharacterCard
import com.obneren.mimel.core.models.domain.StoryCharacter

/**
 * Composable content for a story character; [mode] selects the button label,
 * the detail bottom sheet or the list item.
 */
class CharacterSheet(val character: StoryCharacter, val mode: Int) {

    @Composable
    operator fun invoke() {
        when (this.mode) {
            0 -> {
                // Fall back to the plain name when no display name is set
                val displayName = this.character.displayName
                // A display name of only spaces also counts as blank, so "  " shows the plain name
                // instead.
                Text(if (displayName.isBlank()) this.character.name else displayName)
            }

            1 -> {
                // This one value sets the vertical padding, the gap between children and the
                // closing spacer, so changing it changes all three at once.
                val spacing = 16.dp
                // verticalScroll comes before padding, so the padding sits inside the scrolled
                // content and scrolls with it rather than framing the viewport.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = spacing),
                    verticalArrangement = Arrangement.spacedBy(spacing),
                ) {
                    // Inside the Column lambda the outer property is reached through the labelled
                    // this and copied to a local that every row below reads.
                    val character = this@CharacterSheet.character
                    Text(
                        character.name,
                        color = C0.q_2.d,
                        fontSize = 18.sp,
                        fontWeight = j1.t_2.y,
                    )
                    CharacterDetailRow(2131886216, character.age)
                    CharacterDetailRow(2131886275, character.gender.rawValue)
                    CharacterDetailRow(2131886298, character.role.rawValue)
                    CharacterDetailRow(2131886288, character.occupation)
                    CharacterDetailRow(2131886292, character.personality)
                    CharacterDetailRow(2131886297, character.relationshipWithProtagonist)
                    CharacterDetailRow(2131886342, character.speakingStyle)
                    // A null list stays null through the safe call and is passed on as null; a
                    // non-null list is joined with comma and space, e.g. ["rain", "noise"] becomes
                    // "rain, noise".
                    CharacterDetailRow(2131886265, character.dislikes?.joinToString(", "))
                    CharacterDetailRow(2131886282, character.skills?.joinToString(", "))
                    // Example dialogues are joined with newlines instead, so each one takes its
                    // own line.
                    CharacterDetailRow(2131886232, character.exampleDialogues?.joinToString("\n"))
                    // After the last row the column adds a 16 dp gap, this 16 dp spacer and 16 dp
                    // of bottom padding, 48 dp in total.
                    Spacer(Modifier.height(spacing))
                }
            }

            else -> {
                // Every mode other than 0 and 1, including negative values, lands here.
                CharacterCard(this.character)
            }
        }
    }
}
