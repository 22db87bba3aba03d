/*
 * Holds one immutable snapshot of the search screen: its text, tab, loading and visit flags, both
 * result lists and an optional error.
 */
package app.story5

data class SearchUiState(
    val searchText: String,
    val selectedTab: SearchTab,
    val isLoading: Boolean,
    val hasSearched: Boolean,
    val isFirstVisit: Boolean,
    val storyResults: List<Any?>,
    val characterResults: List<Any?>,
    val errorMessage: String?
)
