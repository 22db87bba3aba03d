/*
 * Performs the initial scroll once, and only after messages are present. It then sets loadedState,
 * so every later run returns immediately. The scroll happens when there is no scene, or when a
 * scene exists and responseStatus is non-null; with a scene and a null responseStatus, the state
 * is marked loaded without scrolling.
 */
package app.story4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.CoroutineScope

class PendingStateCoroutine(
    val messages: List<*>,
    val session: GameSession?,
    val player: LazyListState,
    val loadedState: MutableState<Boolean>,
) {
    suspend fun run(parent: CoroutineScope) {
        if (loadedState.value) {
            return
        }
        // An empty list leaves loadedState false, so a later run can still do the scroll.
        if (messages.isEmpty()) {
            return
        }
        if ((session?.currentScene) == null || (session?.responseStatus) != null) {
            // The scene card, when shown, occupies the first list item.
            val offset = if ((session?.currentScene) != null) 1 else 0
            // Example: 5 messages with a scene card gives index 6, which is the trailing item
            // after the last message.
            player.scrollToItem(messages.size + offset)
        }
        loadedState.value = true
    }
}
