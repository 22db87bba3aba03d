package app.story5

import app.story2.AppConfig
import kotlinx.coroutines.flow.update

class HomeLoadCoroutine(
    private val viewModel: StoryViewModel2
) {

    // Collects until cancelled; the flow never completes
    suspend fun load() {
        // An unknown balance shows as zero drops.
        AppConfig.dropBalance.collect { balance ->
            viewModel.state.update { it.copy(userPoints = balance?.balance ?: 0) }
        }
    }

}
