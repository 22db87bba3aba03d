package app.story5

import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.update

/**
 * Coroutine launched by [StoryViewModel.startSearch]:
 * - Sets isLoading = true
 * - Concurrently fetches stories and characters for the query
 * - Updates storyResults/characterResults and isLoading = false
 */
class StorySearchJob(
    val viewModel: StoryViewModel,
    val query: String
) {
    /**
     * isLoading turns true before either fetch starts, so loading shows for the whole search.
     */
    suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.update { state ->
            state.copy(isLoading = true, hasSearched = true, isFirstVisit = false)
        }

        // Launch both in parallel, then await them in order.
        val storiesDeferred: Deferred<List<DreamStory>> =
            scope.async {
                StoryFetchJob(viewModel, query).invoke()
            }

        val charactersDeferred: Deferred<List<StoryCharacter>> =
            scope.async {
                SearchQueryCoroutine(query).run()
            }

        // Awaiting stories first does not hold up the character fetch, which is already running.
        val storyResults = storiesDeferred.await()
        val characterResults = charactersDeferred.await()

        // Both lists and isLoading change in one update, so the UI never sees one list refreshed
        // and the other stale.
        viewModel.uiState.update { state ->
            state.copy(
                isLoading = false,
                storyResults = storyResults,
                characterResults = characterResults
            )
        }
    }
}
