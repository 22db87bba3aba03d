/*
 * Renders the list or grid item at a given position, choosing the card by kind. Kind 0 casts the
 * item to PopularCharacterInfo and shows a ranked card. Any other kind casts it to StoryCharacter
 * and shows an avatar. Each branch wraps the shared click callback and the item in a remembered
 * action object.
 */
package app.story5

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.characters.CharacterCardClickAction
import app.home.CharacterClickAction
import app.ui.CharacterComposables
import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.ui.PopularCharacterInfo

class CharacterItemRenderer(
    private val kind: Int,
    private val onCharacterClick: (Any?, Any?) -> Unit,
    private val characters: List<Any>
) {
    @Composable
    operator fun invoke(scope: Any, position: Int) {
        when (kind) {
            // Popular characters list: ranked cards
            0 -> {
                // The list must hold PopularCharacterInfo items when kind is 0, or the cast
                // throws.
                val character = characters[position] as PopularCharacterInfo
                // Keying on the callback and the item rebuilds the action only when one of them
                // changes.
                val snapshotContext = remember(onCharacterClick, character) {
                    CharacterClickAction(3, onCharacterClick, character)
                }

                // Ranks count from one, so position 0 shows rank 1.
                StoryComposables.showCharacterCard(
                    character = character,
                    rank = position + 1,
                    onNavigateToProfile = snapshotContext
                )
            }
            // Characters grid: avatar cards
            else -> {
                // For every kind but 0, the items must be StoryCharacter, or the cast throws.
                val character = characters[position] as StoryCharacter
                val snapshotContext = remember(onCharacterClick, character) {
                    CharacterCardClickAction(4, onCharacterClick, character)
                }
                CharacterComposables.CharacterAvatar(
                    character = character,
                    onClick = snapshotContext
                )
            }
        }
    }
}
