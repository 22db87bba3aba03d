package app.dream

import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.flow.update

/**
 * Claims the code of an invite link. The outcome, a refusal too, goes to the result banner and the
 * code is dropped; only NeedsLogin keeps it, so the claim runs again once the user is signed in, and
 * the banner asks for the sign-in meanwhile.
 */
suspend fun ReferralResultHandler(viewModel: MainViewModel, code: String) {
    val k = viewModel.claimReferral(code)
    if (k != ReferralResultKind.NeedsLogin) {
        viewModel.state.update { it.copy(pendingReferralCode = null, referralStatus = k) }
        return
    }
    // ログイン待ちの間は保留中のコードを残す
    viewModel.state.update { it.copy(referralStatus = k) }
}
