package app.dream

import app.story2.ReviewPromptManager
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends while collecting ReviewPromptManager.instance, passing values to MainFlowCollector
 * branch 0.
 */
class ReferralLaunchEffect(val viewModel: MainViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ReviewPromptManager.instance.collect(MainFlowCollector(viewModel, 0))
    }
}
