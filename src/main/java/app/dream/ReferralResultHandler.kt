package app.dream

import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.flow.update

suspend fun ReferralResultHandler(viewModel: MainViewModel, code: String) {
    val k = viewModel.claimReferral(code)
    // Any result other than NeedsLogin ends the claim, so the pending code is cleared.
    if (k != ReferralResultKind.NeedsLogin) {
        viewModel.state.update { it.copy(pendingReferralCode = null, referralStatus = k) }
        return
    }
    // ログイン待ちの間は保留中のコードを残す
    viewModel.state.update { it.copy(referralStatus = k) }
}
