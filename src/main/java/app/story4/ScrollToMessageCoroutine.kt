/*
 * While the chat is loading, scrolls to the in-progress message once per message id, tracking
 * handled ids in selectedState. If the target item is visible, it is eased up to the top of the
 * viewport over 650 ms; otherwise the list jumps to it with scrollToItem. selectedState is set
 * only after the scroll finishes, so if the coroutine is cancelled mid-scroll, that id is tried
 * again on a later run.
 */
package app.story4

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.CoroutineScope

class ScrollToMessageCoroutine(
    val message: GameMessage?,
    val session: GameSession?,
    val messages: List<GameMessage>,
    val player: LazyListState,
    val listState: MutableState<ChatUiState>,
    val selectedState: MutableState<String?>,
    val scrollRequested: MutableState<Boolean>,
) {
    suspend fun run(parent: CoroutineScope) {
        val targetId = message?.id
        val state = listState.value
        if (!state.isLoading || targetId == null || targetId == selectedState.value) {
            return
        }
        val hasSceneCard = (session?.currentScene) != null
        // The message must already be in messages; if it is not, nothing changes, including
        // scrollRequested, so a later run can retry.
        val anchorIndex = messages.indexOfFirst { it.id == targetId }
        if (anchorIndex < 0) {
            return
        }
        scrollRequested.value = true
        // Adds one for the scene card; e.g. anchor 3 with a scene card gives item 4.
        val targetIndex = anchorIndex + if (hasSceneCard) 1 else 0
        val visibleTarget = player.layoutInfo.visibleItemsInfo.firstOrNull { it.index == targetIndex }
        if (visibleTarget != null) {
            // offset is the item's top edge relative to the start of the viewport; scrolling by it
            // moves that edge to the top, e.g. an offset of 120 scrolls forward 120 px.
            val top = visibleTarget.offset
            if (top != 0) {
                player.animateScrollBy(
                    top.toFloat(),
                    tween(durationMillis = 650, easing = FastOutSlowInEasing),
                )
            }
        } else {
            player.scrollToItem(targetIndex)
        }
        selectedState.value = targetId
    }
}
