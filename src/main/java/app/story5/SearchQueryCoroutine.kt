package app.story5

class SearchQueryCoroutine(private val repository: StoryViewModel, private val query: String) {
    suspend fun run(): Any? {
        // Passes the query unchanged and searches characters only, not stories.
        return repository.searchCharacters(query)
    }
}
