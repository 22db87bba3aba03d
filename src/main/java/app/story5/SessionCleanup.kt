package app.story5

import app.story2.AppConfig
import kotlinx.coroutines.flow.update

/** Keeps the selection state's drop balance in step with the user's settings. */
class SessionCleanup(
    private val viewModel: GameViewModel,
) {
    suspend operator fun invoke() {
        // collect suspends this call for as long as the balance flow keeps emitting.
        AppConfig.dropBalance.collect { balance ->
            viewModel.uiState.update { it.copy(balance = balance) }
        }
    }
}
