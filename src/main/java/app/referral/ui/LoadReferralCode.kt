package app.referral.ui

import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the user's referral code, share URL and usage counters.
 *
 * When nobody is signed in, [loggedOutMessage] is shown and no request is
 * made. A failed request, or a response without a usable code, shows
 * [errorMessage]. Counters missing from the response keep their current
 * values.
 */
internal suspend fun loadReferralCode(
    loggedOutMessage: String,
    errorState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    errorMessage: String,
    codeState: MutableState<String?>,
    shareUrlState: MutableState<String?>,
    maxUsesState: MutableState<Int>,
    usedCountState: MutableState<Int>,
) {

    // The signed-out check comes before loadingState is set, so that path never shows a loading
    // state.
    if (FirebaseAuth.getInstance().currentUser == null) {
        errorState.value = loggedOutMessage
        return
    }
    loadingState.value = true
    // Only the request runs on the IO dispatcher. The state writes below happen in the caller's
    // context.
    val result = withContext(Dispatchers.IO) { fetchReferralCode() }
    result
        .onSuccess {
            if (it.success && !it.code.isNullOrBlank()) {
                codeState.value = it.code
                shareUrlState.value = it.shareUrl
                // A null counter in the response keeps the previous value instead of resetting it.
                maxUsesState.value = it.maxUses ?: maxUsesState.value
                usedCountState.value = it.usedCount ?: usedCountState.value
                errorState.value = null
            } else {
                errorState.value = errorMessage
            }
        }
        .onFailure { errorState.value = errorMessage }
    // Request failures are captured in the result, so loading is cleared after either outcome.
    loadingState.value = false
}
