package app.story5

import com.obneren.mimel.core.models.domain.DreamStory

class StoryFetchJob(
    val viewModel: StoryViewModel,
    val query: String
) {
    /**
     * Runs the public story search for the query.
     */
    suspend fun invoke(): List<DreamStory> {
        // Results come from the companion search, so its adult filtering and local fallback apply
        // here too.
        return StoryViewModel.searchPublicStories(query)
    }
}
