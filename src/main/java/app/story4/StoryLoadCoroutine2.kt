/*
 * Watches a snapshot-derived value built by SnapshotValueProvider from the two runners and the
 * density. Each distinct value is passed to a ListScrollCollector that acts on the list state and
 * three mutable states. distinctUntilChanged makes the collector run only when the value actually
 * changes, and collect keeps suspending until the calling coroutine is cancelled.
 */
package app.story4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.unit.Density
import app.story.ListScrollCollector
import app.story.SnapshotValueProvider
import app.story.StoryTaskRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

class StoryLoadCoroutine2(
    val stage: StoryTaskRunner,
    val density: Density,
    val dataStore: StoryTaskRunner,
    val player: LazyListState,
    val padding: MutableState<Any>,
    val repository: MutableState<Any>,
    val visibleState: MutableState<Boolean>,
) {
    suspend fun run(parent: CoroutineScope) {
        val stageRef = stage
        val densityRef = density
        val dataStoreRef = dataStore
        snapshotFlow(SnapshotValueProvider(stageRef, densityRef, dataStoreRef, 10))
            .distinctUntilChanged()
            .collect(ListScrollCollector(player, padding, repository, visibleState, 1))
    }
}
