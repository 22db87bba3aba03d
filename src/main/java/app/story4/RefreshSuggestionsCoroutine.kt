/*
 * Checks the free reply-assist uses again before regenerating. With uses left, or with no known
 * count, it hides the payment confirmation and calls generateNextScene. Otherwise it shows the
 * confirmation only if checkBalance passes.
 */
package app.story4

import com.obneren.mimel.core.models.economy.DropInsufficientInfo

import kotlinx.coroutines.flow.update

internal suspend fun StoryGameViewModel.refreshSuggestionsCoroutine() {
    val state = this.state
    val updatedRemaining = loadReplyAssistUsage()

    if (updatedRemaining == null || updatedRemaining > 0) {
        state.update { it.copy(showSuggestionPaymentConfirmation = false) }
        // isRefresh is true only when suggestions are already on screen.
        generateNextScene(isRefresh = state.value.suggestions.isNotEmpty())
        return
    }

    if (checkBalance(defaultUsageLimit, DropInsufficientInfo.ActionType.Suggestion)) {
        state.update { it.copy(showSuggestionPaymentConfirmation = true) }
    }
}
