/*
 * Suspends while StoryViewModel.searchCharacters looks up story characters for the stored query.
 */
package app.story5

import com.obneren.mimel.core.models.domain.StoryCharacter

class SearchQueryCoroutine(private val query: String) {
    suspend fun run(): List<StoryCharacter> {
        return StoryViewModel.searchCharacters(query)
    }
}
