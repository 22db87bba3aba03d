/*
 * While visibleState is true, sets flagState to whether the list is not currently scrolling; when
 * visibleState is false, flagState keeps its previous value.
 */
package app.story4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

class ProcessingFlagCoroutine(
    val player: LazyListState,
    val visibleState: MutableState<Boolean>,
    val flagState: MutableState<Boolean>,
) {
    suspend fun run(parent: CoroutineScope) {
        if (!visibleState.value) {
            return
        }
        // Waits for the next frame before reading the list state.
        withFrameNanos { }
        flagState.value = !player.isScrollInProgress
    }
}
