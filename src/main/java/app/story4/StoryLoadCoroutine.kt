/*
 * Deletes the stored game session for the given story id through GameSessionRepository.
 */
package app.story4

import app.story2.GameSessionRepository

suspend fun storyLoadCoroutine(storyId: String) {
    GameSessionRepository.deleteSession(storyId)
}
