/*
 * Deletes one session from the repository, then removes it from the view model's shared state. If
 * the delete fails, the list is kept and an error message resource is set.
 */
package app.story5

import app.story2.GameSessionRepository
import com.obneren.mimel.R
import kotlinx.coroutines.flow.update

class DeleteSessionJob(
    private val sessionId: String,
    private val viewModel: SessionViewModel
) {
    suspend fun run() {
        val state = viewModel.getUiState()
        runCatching {
            GameSessionRepository.deleteSession(sessionId)
        }.onSuccess {
            // Filtering happens only after the delete succeeds, so the screen never drops a
            // session the store still holds.
            state.update { current ->
                val updated = current.sessions.filter { it.sessionId != sessionId }
                current.copy(sessions = updated)
            }
        }.onFailure {
            state.update { current ->
                current.copy(errorResId = R.string.message_load_failed)
            }
        }
    }
}
