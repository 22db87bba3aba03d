package app.drop.viewmodel

import G7.EventCollector
import I7.EventHub

class SubscribeCoroutine(
    private val viewModel: MissionsViewModel,
) {
    /**
     * Returns only through cancellation or an exception from collection.
     */
    suspend fun run() {
        // Collects for as long as the coroutine lives; the shared flow never completes.
        EventHub.events.collect(EventCollector(viewModel, 3))
    }
}
