package app.story5

import com.obneren.mimel.core.models.game.GameSession

/**
 * Screen state: a loading flag, the sessions shown and an optional error resource id.
 */
data class MyStoriesUiState(
    val isLoading: Boolean,
    val sessions: List<GameSession>,
    val errorResId: Int?
)
