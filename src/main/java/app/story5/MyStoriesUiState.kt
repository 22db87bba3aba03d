package app.story5

import com.obneren.mimel.core.models.domain.DreamStory

/**
 * Screen state: a loading flag, the stories shown and an optional error resource id.
 */
data class MyStoriesUiState(
    val isLoading: Boolean,
    val sessions: List<DreamStory>,
    val errorResId: Int?
)
