/*
 * Loads all sessions into the view model's shared state. It raises the loading flag before the
 * read and lowers it again on success and on failure.
 */
package app.story5

import app.story2.GameSessionRepository
import com.obneren.mimel.R
import kotlinx.coroutines.flow.update

class LoadSessionListJob(
    private val viewModel: SessionViewModel
) {
    suspend fun run() {
        val state = viewModel.getUiState()
        // Dropping any earlier error here means a retry stops showing the last failure while it
        // loads.
        state.update { current -> current.copy(isLoading = true, errorResId = null) }
        val result = runCatching {
            GameSessionRepository.getAllSessions()
        }
        result
            .onSuccess { sessions ->
                state.update { current ->
                    current.copy(isLoading = false, sessions = sessions)
                }
            }
            .onFailure {
                // On failure the previous session list stays in place, and only the flag and the
                // error change.
                state.update { current ->
                    current.copy(
                        isLoading = false,
                        errorResId = R.string.message_load_failed
                    )
                }
            }
    }
}
