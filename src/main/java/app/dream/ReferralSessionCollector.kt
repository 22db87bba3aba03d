/*
 * Collects UserSession.instance through a kind-0 ReferralFlowCollector, sharing the boolean flag
 * so only the first session emission waits before ending initial loading.
 */
package app.dream

import app.story2.UserSession
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ReferralSessionCollector(
    val viewModel: MainViewModel,
    val sessionFlag: Ref.BooleanRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserSession.instance.collect(
            ReferralFlowCollector(0, this.viewModel, this.sessionFlag)
        )
    }
}
