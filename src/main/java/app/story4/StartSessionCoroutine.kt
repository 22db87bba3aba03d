package app.story4

import app.dream.StartSessionRequest
import app.story2.AppConfig

/**
 * Wraps this view model in a StartSessionRequest and sends it to AppConfig.eventFlow.
 */
private suspend fun StoryGameViewModel.startSessionCoroutine() {
    AppConfig.eventFlow.a.n(StartSessionRequest(this))
}
