package app.story4

import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession

/**
 * Equality is structural because this is a data class, so states with identical fields compare
 * equal and changes go through copy(). The one state of the story game screen (StoryGameViewModel).
 */
data class GameUiState(
    val isLoading: Boolean = true,
    val isStreaming: Boolean = false,
    val isLoadingSuggestions: Boolean = false,
    val session: GameSession? = null,
    val messages: List<GameMessage> = emptyList(),
    val streamingMessage: GameMessage? = null,
    val suggestions: List<String> = emptyList(),
    val suggestionsErrorResId: Int? = null,
    val errorMessage: String? = null,
    val dropBalance: Int? = null,
    val dropInsufficientInfo: DropInsufficientInfo? = null,
    val selectedCharacterId: String? = null,
    val replyAssistRemainingUses: Int? = null,
    val showSuggestionPaymentConfirmation: Boolean = false,
) {
    /** Free suggestions left today, as the sheet shows them; null while unknown. */
    val suggestionQuota: Int? get() = replyAssistRemainingUses

    /** A request can go out when none is in flight and no reply is streaming. */
    val canRequestSuggestions: Boolean get() = session != null && !isStreaming
}
