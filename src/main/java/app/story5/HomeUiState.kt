/*
 * One immutable snapshot of home screen data: loading flag, lists, points and optional error.
 */
package app.story5

data class HomeUiState(
    val isLoading: Boolean,
    val recommendedStories: List<Any>,
    val popularStories: List<Any>,
    val recentStories: List<Any>,
    val popularCharacters: List<Any>,
    val continueReadingSessions: List<Any>,
    val userPoints: Int,
    val errorMessage: String?
)
