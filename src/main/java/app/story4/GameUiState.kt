package app.story4

import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession

/**
 * Equality is structural because this is a data class, so states with identical fields compare
 * equal and changes go through copy().
 */
data class GameUiState(
    val isLoading: Boolean,
    val isStreaming: Boolean,
    val isLoadingSuggestions: Boolean,
    val session: GameSession?,
    val messages: List<GameMessage>,
    val streamingMessage: GameMessage?,
    val suggestions: List<String>,
    val suggestionsErrorResId: Int?,
    val errorMessage: String?,
    val dropBalance: Int?,
    val dropInsufficientInfo: DropInsufficientInfo?,
    val selectedCharacterId: String?,
    val replyAssistRemainingUses: Int?,
    val showSuggestionPaymentConfirmation: Boolean,
)
