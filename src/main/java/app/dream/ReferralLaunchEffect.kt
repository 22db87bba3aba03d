package app.dream

import app.story2.ReviewPromptManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Suspends while collecting ReviewPromptManager.promptState, copying each trigger into
 * AppUiState.reviewPromptTrigger (null clears the prompt).
 */
class ReferralLaunchEffect(val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReviewPromptManager.promptState.collect { trigger ->
            viewModel.state.update { it.copy(reviewPromptTrigger = trigger) }
        }
    }
}
