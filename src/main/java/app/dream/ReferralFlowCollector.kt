/*
 * Collects flow emissions and dispatches on kind; kind 0 treats each value as the current user
 * profile. Each user emission writes the auth state and user, and on a signed-in to signed-out
 * change it resets onboarding and referral state. The first emission alone waits half a second
 * before ending initial loading, tracked through the shared boolean ref. When signed in it
 * launches a referral refresh, and every emission ends by handling any pending invite.
 */
package app.dream

import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralProgress
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ReferralFlowCollector(
    val kind: Int,
    val source: Any?,
    val initialUserHandled: Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Any other kind ignores the value.
            0 -> handleUserChange(value as UserProfile?)
        }
    }

    suspend fun handleUserChange(user: UserProfile?) {
        val viewModel = source as MainViewModel
        val handled = initialUserHandled as Ref.BooleanRef

        // Read before the update below so the signed-in to signed-out change can still be
        // detected.
        val previousAuthState = viewModel.state.value.authState
        val newAuthState = if (user == null) AuthState.SignedOut else AuthState.SignedIn

        viewModel.state.update { snapshot ->
            snapshot.copy(
                authState = newAuthState,
                currentUser = user,
            )
        }

        // Signing out resets onboarding and starts a fresh session.
        if (newAuthState == AuthState.SignedOut && previousAuthState == AuthState.SignedIn) {
            // A new onboarding session id follows, so the next onboarding run gets a fresh
            // session.
            viewModel.prefs.edit { putBoolean("has_completed_onboarding", false) }
            viewModel.state.update { snapshot ->
                snapshot.copy(onboardingSessionId = UUID.randomUUID().toString())
            }
            viewModel.handlePendingInvite()
            viewModel.state.update { snapshot ->
                snapshot.copy(
                    referralProgress = ReferralProgress.Unknown,
                    referralProgressSynced = false,
                    isReferralInputModalVisible = false,
                    referralInputPromptedAt = null,
                )
            }
        }

        // The first emission waits briefly before ending the initial loading state.
        if (!handled.element) {
            delay(500L)
            viewModel.state.update { snapshot ->
                snapshot.copy(isInitialLoading = false)
            }
        }
        // Set only after the delay, so every later emission skips it.
        handled.element = true

        if (newAuthState == AuthState.SignedIn) {
            // Launched without waiting, so handlePendingInvite below runs while the refresh may
            // still be in progress.
            viewModel.viewModelScope.launch(block = ReferralProgressRefresher(viewModel))
        }

        viewModel.handlePendingInvite()
    }
}
