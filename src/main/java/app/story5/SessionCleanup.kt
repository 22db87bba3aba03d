package app.story5

import app.dream.DreamStepAction
import app.story2.AppConfig

class SessionCleanup(
    private val viewModel: StoryViewModel,
) {
    suspend operator fun invoke() {
        // collect suspends this call for as long as the events flow keeps emitting.
        AppConfig.events.collect(
            DreamStepAction(viewModel, 4)
        )
    }
}
