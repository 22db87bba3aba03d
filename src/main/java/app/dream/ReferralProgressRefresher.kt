/*
 * Refreshes referral status and session flags, then checks a fresh state snapshot to decide
 * whether to show the referral-code input modal. When the modal is shown, stampSessionStart is
 * launched as a separate coroutine.
 */
package app.dream

import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.referral.ReferralProgress
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReferralProgressRefresher(
    val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.refreshReferralStatus(true)
        viewModel.syncSessionFlags()

        val flow = viewModel.state
        // Taken after both suspending calls so it reflects what they wrote.
        val snapshot = flow.value
        val now = Date()
        val progress = snapshot.referralProgress
        // Prompt for a referral code only while the offer is still open and nothing is pending.
        val shouldPromptReferral =
            snapshot.referralProgressSynced &&
                progress is ReferralProgress.NotApplied &&
                progress.deadline.after(now) &&
                snapshot.pendingReferralCode == null &&
                snapshot.referralInputPromptedAt == null

        // The deadline check is strict, so a deadline equal to now does not prompt.
        if (shouldPromptReferral) {
            flow.update { current ->
                current.copy(isReferralInputModalVisible = true)
            }
            // Not awaited, so invoke returns before the stamp completes.
            viewModel.viewModelScope.launch {
                viewModel.stampSessionStart()
            }
        }
    }
}
