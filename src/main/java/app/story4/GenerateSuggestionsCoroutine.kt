/*
 * Fetches reply suggestions for a session and writes the result into the view model's state flow.
 * A non-forced call stops early when the stored free-use count is at zero. A forced call must
 * first pass checkBalance. The state is then reset to loading and the API is called. The reply
 * fills suggestions on success or sets an error resource on failure.
 */
package app.story4

import app.story2.MimelApiClient
import com.obneren.mimel.R

import com.obneren.mimel.core.models.api.GenerateSuggestionsRequest
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameSession

import kotlinx.coroutines.flow.update

internal suspend fun StoryGameViewModel.generateSuggestionsCoroutine(
    forceRefresh: Boolean,
    session: GameSession) {
    val state = this.state
    val remainingUses = state.value.replyAssistRemainingUses

    // A null count means no known limit and lets the call through. A count of 0 or less without
    // force only raises the payment confirmation and sends no request.
    if (!forceRefresh && remainingUses != null && remainingUses <= 0) {
        state.update { it.copy(showSuggestionPaymentConfirmation = true) }
        return
    }

    if (forceRefresh) {
        if (!checkBalance(defaultUsageLimit, DropInsufficientInfo.ActionType.Suggestion)) {
            return
        }
    }

    // shouldShowPayment reads this flag below, so a forced refresh never ends in the payment
    // prompt.
    isActive = forceRefresh

    state.update {
        it.copy(
            isLoadingSuggestions = true,
            suggestions = emptyList(),
            suggestionsErrorResId = null,
            dropInsufficientInfo = null,
            showSuggestionPaymentConfirmation = false
        )
    }

    // A refused request (402, network) reads as a failed answer.
    val response = runCatching {
        MimelApiClient.generateSuggestions(GenerateSuggestionsRequest(session.sessionId))
    }.getOrNull()
    val apiData = response?.data

    if (response != null && response.success && apiData != null) {
        val replyAssistInfo = apiData.dropInfo

        updateBalance(replyAssistInfo?.userBalance ?: replyAssistInfo?.balance)

        // A null isFreeUse counts as false and a null remainingFreeUses as 0. For example,
        // isFreeUse=false and remainingFreeUses=0 on a non-forced call clear the suggestions and
        // show the confirmation.
        val shouldShowPayment = replyAssistInfo != null &&
                !(replyAssistInfo.isFreeUse ?: false) &&
                ((replyAssistInfo.remainingFreeUses ?: 0) <= 0) &&
                !isActive

        state.update {
            it.copy(
                isLoadingSuggestions = false,
                suggestions = if (shouldShowPayment) emptyList() else apiData.suggestions, // Clear suggestions if paywall
                suggestionsErrorResId = null,
                replyAssistRemainingUses = replyAssistInfo?.remainingFreeUses,
                showSuggestionPaymentConfirmation = shouldShowPayment
            )
        }
    } else {
        // On failure, replyAssistRemainingUses keeps its old value, and the confirmation stays
        // false from the reset above.
        state.update {
            it.copy(
                isLoadingSuggestions = false,
                suggestions = emptyList(),
                suggestionsErrorResId = R.string.error_loading_suggestions
            )
        }
    }

    isActive = false
}
