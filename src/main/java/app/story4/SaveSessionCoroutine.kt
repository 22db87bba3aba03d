/*
 * Writes the whole session, turned into a map by toMap, to the repository under its sessionId.
 */
package app.story4

import app.story2.GameSessionRepository

import com.obneren.mimel.core.models.game.GameSession

internal suspend fun saveSessionCoroutine(session: GameSession) {
    val sessionDataMap = session.toMap()
    GameSessionRepository.updateSession(session.sessionId, sessionDataMap)
}
