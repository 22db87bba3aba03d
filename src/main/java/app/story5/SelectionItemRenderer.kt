/*
 * Renders one lazy list row from an untyped item list. It reads context and extra differently for
 * each kind and passes clicks to onSelect.
 */
package app.story5

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.story.compose.CharacterCard
import app.story.sessions.SessionListItem
import app.story3.StoryActionRunner
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession

/**
 * The items must match kind: StoryCharacter items for kind 0 and GameSession items for any other
 * kind, or the casts below throw ClassCastException.
 */
class SelectionItemRenderer(
    private val items: List<Any>,
    private val context: Any?,
    private val extra: Any?,
    private val onSelect: (Any) -> Unit,
    private val kind: Int
) {
    // Kind 0 renders a character card, any other kind renders a game session row
    @Composable
    fun LazyItemScope.Render(index: Int) {
        when (kind) {
            0 -> {
                val character = items[index] as StoryCharacter
                // For cards, context is the selected character id and extra is the in-progress id.
                // A card can be both selected and in progress at once.
                val selectedId = context as String?
                val inProgressId = extra as String?
                CharacterCard(
                    character = character,
                    isSelected = selectedId == character.characterId,
                    isInProgress = inProgressId == character.characterId,
                    onClick = { onSelect(character) }
                )
            }
            else -> {
                val session = items[index] as GameSession
                // For sessions, context must be the SessionViewModel and extra a two-argument
                // function, which goes to SessionItemAction.
                val viewModel = context as SessionViewModel
                val onLabel = SessionItemAction(session, viewModel, extra as Function2<*, *, *>)
                SessionListItem(
                    session = session,
                    onLabel = onLabel,
                    onResume = StoryActionRunner(4, session, onSelect),
                    onDelete = StoryActionRunner(5, viewModel, session)
                )
            }
        }
    }
}
