/*
 * Saves a session's last read message id to the repository. The id is copied into the view model's
 * session list only if the save succeeded.
 */
package app.story5

import app.story2.GameSessionRepository
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.flow.update

class UpdateLastReadJob(
    private val session: GameSession,
    private val lastReadMessageId: String,
    private val viewModel: SessionViewModel
) {
    suspend fun run() {
        val state = viewModel.getUiState()
        val updated = runCatching {
            GameSessionRepository.updateSession(
                session.sessionId,
                mapOf("lastReadMessageId" to lastReadMessageId)
            )
        }
        // A failed save returns without setting any error, so the state keeps the old id.
        if (updated.isFailure) {
            return
        }
        state.update { current ->
            val updatedSessions = current.sessions.map { item ->
                if (item.sessionId == session.sessionId) {
                    item.copy(lastReadMessageId = lastReadMessageId)
                } else {
                    item
                }
            }
            current.copy(sessions = updatedSessions)
        }
    }
}
