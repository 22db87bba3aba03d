/*
 * Turns reads of the lazy list's state into a flow through snapshotFlow and feeds each value to a
 * StateFlowCollector. That collector shares the list state and the four UI state holders passed in
 * here.
 */
package app.story4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.obneren.mimel.core.models.game.GameMessage

class GameScreenCollector(
    private val listState: LazyListState,
    private val streamingState: MutableState<GameUiState?>,
    private val loadingState: MutableState<GameUiState?>,
    private val messagesState: MutableState<List<GameMessage>?>,
    private val suggestionsState: MutableState<GameUiState?>
) {
    /**
     * Returns only when the collected flow completes, so run it in a coroutine whose cancellation
     * ends collection.
     */
    suspend fun collect() {
        val flow = O8.G_2.g(snapshotFlow(G.e_2(listState, 1)))
        flow.collect(StateFlowCollector(listState, streamingState, loadingState, messagesState, suggestionsState))
    }
}
