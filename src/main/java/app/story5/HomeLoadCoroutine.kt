package app.story5

import app.dream.GameSession
import app.story2.AvatarDefaults

class HomeLoadCoroutine(
    private val viewModel: StoryViewModel2
) {

    // Collects until cancelled; the flow never completes
    suspend fun load() {
        // The GameSession built from viewModel and 5 collects every event.
        AvatarDefaults.events.collect(GameSession(viewModel, 5))
    }

}
