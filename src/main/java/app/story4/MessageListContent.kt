/*
 * Fills the lazy chat list in three parts: an optional scene card, then one MessageListItem for
 * each message, then a fixed trailing item. The scene card exists only when session.currentScene
 * is non-null, so in that case every message's list index is shifted by one. The scroll coroutines
 * in this package add the same offset.
 */
package app.story4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import app.story3.EditAction
import app.story3.IndexedListAction
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession

class MessageListContent(
    val session: GameSession?,
    val messages: List<GameMessage>,
    val message: GameMessage?,
    val dialogState: MutableState<GameUiState>,
    val menuState: MutableState<Message?>,
    val sheetState: MutableState<Message?>,
    val text: String?,
    val lineSpacing: Float,
    val theme: Density,
    val scrollState: MutableState<Boolean>,
    val flagState: MutableState<Boolean>,
    val expandedState: MutableState<Float>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        (session?.currentScene)?.let { scene ->
            scope.item {
                EditAction(scene)
            }
        }
        // Copies the fields into locals so that the item lambda captures fixed values rather than
        // this object.
        val messages = messages
        val currentMessage = message
        val dialogState = dialogState
        val onCharacterAction = menuState
        val callback = sheetState
        val currentUserId = text
        val dialog = theme
        val updateVisibility = scrollState
        val visibleState = flagState
        val pendingState = expandedState
        // With key = null, items are identified by position, and their content type comes from an
        // IndexedListAction built over the same messages.
        scope.items(
            count = messages.size,
            key = null,
            contentType = IndexedListAction(3, messages),
        ) { index ->
            MessageListItem(
                messages,
                currentMessage,
                dialogState,
                onCharacterAction,
                callback,
                currentUserId,
                lineSpacing,
                dialog,
                updateVisibility,
                visibleState,
                pendingState,
            ).invoke(this, index)
        }
        // Adds a trailing item after the last message, so the list holds messages.size + 1 items,
        // or + 2 when the scene card is present.
        scope.item(content = ComposeLambdaRegistry.lambdaOne)
    }
}
