/*
 * Holds the main screen's state in one MutableStateFlow and keeps it in step with the signed-in
 * user's profile, the referral program, incoming deep links and the review prompt. The init block
 * starts three collectors on UserSession.userProfile. One recomputes review-prompt eligibility,
 * one reacts to a uid change by stamping the session start and refreshing referral status, and one
 * retries a pending invite claim. Deep links are parsed into StoryKey or Referral targets and
 * stored as pending fields for the UI to act on. Referral claims go through claimReferral, which
 * maps server replies to a ReferralResultKind and mirrors them into referralProgress; every
 * ReviewPromptManager access here runs inside synchronized(ReviewPromptManager).
 */
package app.dream

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.story2.AnalyticsTracker
import app.story2.ApiErrorCode
import app.story2.ApiException
import app.story2.AppConfig
import app.story2.ReviewPromptManager
import app.story2.UserSession
import app.story2.syncChatCount
import app.ui.screens.ComposeScreens
import com.google.firebase.auth.FirebaseAuth
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralClaimResponse
import com.obneren.mimel.core.models.referral.ReferralProgress
import com.obneren.mimel.core.models.referral.ReferralResultKind
import com.obneren.mimel.core.models.referral.ReferralStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Ref

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Only the onboarding flag is read or written here, and resetAppState wipes the whole file.
     */
    internal val prefs = application.getSharedPreferences("mimel_prefs", Context.MODE_PRIVATE)

    /**
     * The onboarding flag is read from prefs at construction, so the very first state already
     * knows whether onboarding is done.
     */
    private val _state = MutableStateFlow(
        AppUiState(hasCompletedOnboarding = prefs.getBoolean("has_completed_onboarding", false))
    )
    /**
     * The mutable flow itself is exposed, so any holder of the view model can write state, not
     * only the methods below.
     */
    val state: MutableStateFlow<AppUiState> = _state

    /** True until the first user emission has been handled; the splash stays up meanwhile. */
    val isLoading: StateFlow<Boolean> = _state.map { it.isInitialLoading }
        .stateIn(viewModelScope, SharingStarted.Eagerly, _state.value.isInitialLoading)

    init {
        // Count app launches for the review prompt
        synchronized(ReviewPromptManager) {
            val reviewPrefs = ReviewPromptManager.prefs
            if (reviewPrefs != null) {
                // This adds one per view model construction. When ReviewPromptManager has no prefs
                // yet, the launch is neither counted nor prompted.
                val launchCount = reviewPrefs.getInt("review_prompt_launch_count", 0) + 1
                reviewPrefs.edit().putInt("review_prompt_launch_count", launchCount).apply()
                ReviewPromptManager.maybePromptReview()
            }
        }
        // This collector reruns syncSessionFlags on every profile emission. The direct call after
        // it applies the current flags at once, without waiting for the first emission.
        viewModelScope.launch { UserSession.userProfile.collect { syncSessionFlags() } }
        syncSessionFlags()
        // prevUid is captured by the collector below and starts null, so a first emission while
        // signed out (newUid null) changes nothing.
        var prevUid: String? = null
        viewModelScope.launch {
            UserSession.userProfile.collect {
                val newUid = UserSession.getCurrentUserId()
                // A signed-in uid waits for its own profile, so its stored time is seen first.
                if (newUid != prevUid && (newUid == null || it?.id == newUid)) {
                    prevUid = newUid
                    // The stored prompted time is copied into state before stampSessionStart runs.
                    // That call returns early when the time is set, so an existing value is never
                    // overwritten with now.
                    _state.update { s -> s.copy(referralInputPromptedAt = it?.referralInputPromptedAt) }
                    if (newUid != null) {
                        stampSessionStart()
                    }
                    refreshReferralStatus(clear = false)
                }
            }
        }
        // This fires on every non-null profile. handlePendingInvite returns early when no code is
        // pending or a claim is already running.
        viewModelScope.launch { UserSession.userProfile.collect { if (it != null) handlePendingInvite() } }
        // Start-up work: the user collector sets authState and currentUser and ends the initial
        // loading; then the review prompt, the force-update check and the purchases still to be
        // credited.
        viewModelScope.launch(block = ReferralSessionCollector(this, Ref.BooleanRef()))
        viewModelScope.launch(block = ReferralLaunchEffect(this))
        viewModelScope.launch { CheckForUpdate(this@MainViewModel, application, this) }
        viewModelScope.launch { InitializeAppCoroutine(this@MainViewModel, "app_start") }
    }

    // ── Referral ──────────────────────────────────────────────────────────────

    internal suspend fun refreshReferralStatus(clear: Boolean) {
        // With clear set, referralProgressSynced drops to false until one of the branches below
        // sets it again. The UI can then tell stale progress from fresh.
        if (clear) _state.update { s -> s.copy(referralProgressSynced = false) }
        val profile: UserProfile? = UserSession.userProfile.value
        _state.update { s ->
            s.copy(
                referralInputPromptedAt = profile?.referralInputPromptedAt,
                referralBannerDismissedAt = profile?.referralBannerDismissedAt,
            )
        }
        // The deadline is the account creation time plus 24 hours. No signed-in user or no
        // metadata gives Ineligible(null) without a network call.
        val deadline = getReferralDeadline()
        if (deadline == null) {
            _state.update { s -> s.copy(referralProgress = ReferralProgress.Ineligible(null), referralProgressSynced = true) }
            return
        }
        // An expired deadline gives Ineligible with that date, still without asking the server.
        if (deadline.before(Date())) {
            _state.update { s -> s.copy(referralProgress = ReferralProgress.Ineligible(deadline), referralProgressSynced = true) }
            return
        }
        val response: ReferralStatusResponse? = withContext(Dispatchers.IO) {
            UserSession.fetchReferralStatus()
        }
        // A successful reply with the bonus granted gives AppliedComplete, and a successful reply
        // without it gives pending progress. Missing counts default to 0 of 5. A null or
        // unsuccessful reply gives NotApplied.
        val progress = when {
            response?.success == true && response.chatBonusGranted == true ->
                ReferralProgress.AppliedComplete
            response?.success == true ->
                ReferralProgress.AppliedPending(
                    chatCount = response.chatCount ?: 0,
                    required = response.chatRequired ?: 5,
                    deadline = deadline,
                )
            else ->
                ReferralProgress.NotApplied(deadline)
        }
        _state.update { s -> s.copy(referralProgress = progress, referralProgressSynced = true) }
        // This closes the input modal when the fresh progress is terminal.
        clearTerminalReferral()
    }

    fun clearTerminalReferral() {
        val cur = _state.value.referralProgress
        // NotApplied is the only state left out, so the modal is not closed for it.
        if (cur is ReferralProgress.AppliedPending || cur is ReferralProgress.AppliedComplete || cur is ReferralProgress.Ineligible) {
            _state.update { it.copy(isReferralInputModalVisible = false) }
        }
    }

    /**
     * Successful claims record referralStatus and close the modal. ChatBonusEarned only closes it.
     * Every other result leaves the modal open, and the caller gets the result either way.
     */
    suspend fun applyReferralCode(code: String): ReferralResultKind {
        val result = claimReferral(code)
        when (result) {
            is ReferralResultKind.AppliedPending,
            ReferralResultKind.AppliedComplete -> _state.update {
                it.copy(referralStatus = result, isReferralInputModalVisible = false)
            }
            ReferralResultKind.ChatBonusEarned -> _state.update { it.copy(isReferralInputModalVisible = false) }
            ReferralResultKind.DeviceAlreadyUsed,
            ReferralResultKind.SelfLink,
            ReferralResultKind.NeedsLogin,
            is ReferralResultKind.Failure -> {}
        }
        return result
    }

    /** The running claim of an invite link's code. */
    private var inviteClaim: Job? = null

    fun handlePendingInvite() {
        val code = _state.value.pendingReferralCode ?: return
        // One claim at a time: each profile emission calls this again while the first one runs.
        if (inviteClaim?.isActive == true) return
        // The claim runs in viewModelScope and the Job is kept so that later calls can see it is
        // still active.
        inviteClaim = viewModelScope.launch { ReferralResultHandler(this@MainViewModel, code) }
    }

    fun resetDialogState() {
        // This clears only the login-required message; a pending story id stays.
        _state.update { it.copy(deepLinkLoginRequiredMessage = null) }
    }

    fun resetBannerState() {
        // This drops the invite code and its result together, so handlePendingInvite has nothing
        // left to claim.
        _state.update { it.copy(pendingReferralCode = null, referralStatus = null) }
    }

    /** Hides the referral countdown banner for good; the time is kept on the user document. */
    fun dismissReferralBanner() {
        // State is updated first, so the banner hides at once while the stored time is written in
        // the background.
        val now = Date()
        _state.update { it.copy(referralBannerDismissedAt = now) }
        viewModelScope.launch { UserSession.setReferralBannerDismissedAt(now) }
    }

    fun clearReviewPrompt() {
        synchronized(ReviewPromptManager) {
            // This clears only the visible prompt; eligibility and counters are left as they are.
            ReviewPromptManager.promptState.value = null
        }
    }

    // ── Navigation / Deep Link ────────────────────────────────────────────────

    fun handleUri(uri: Uri?) {
        if (uri == null) return
        // For the custom scheme the host counts as the first path segment. For example, a URI with
        // host "story" and path "abc" becomes [story, abc].
        val link = when (uri.scheme?.lowercase(Locale.ROOT)) {
            "mimel" -> parseDeepLink(buildList {
                uri.host?.takeIf { it.isNotBlank() }?.let(::add)
                addAll(uri.pathSegments)
            })

            else -> uri.host?.lowercase(Locale.ROOT)
                ?.takeIf { it == "app-links.example" || it.endsWith(".app-links.example") }
                ?.let { parseDeepLink(uri.pathSegments) }
        } ?: return
        when (link) {
            is StoryKey -> {
                // The story id is kept even when signed out. The message lets the UI ask for
                // login, and the id is still pending afterwards. A link that starts the app comes
                // before the first user emission (Unknown), so only a known sign-out asks.
                val loginRequired = _state.value.authState == AuthState.SignedOut
                _state.update { it.copy(
                    pendingDeepLinkStoryId = link.storyId,
                    pendingDeepLinkLocale = link.locale,
                    deepLinkLoginRequiredMessage = if (loginRequired)
                        getApplication<Application>().getString(R.string.login_required_message) else null,
                ) }
            }
            is Referral -> {
                // The code is stored before the claim so it stays pending if the claim cannot run
                // yet. The profile collector retries it later.
                _state.update { it.copy(pendingReferralCode = link.code) }
                handlePendingInvite()
            }
            else -> {}
        }
    }

    fun resetAppState() {
        _state.update {
            // A new onboarding session id is made on every reset, so a later onboarding run is
            // told apart from the previous one.
            it.copy(
                hasCompletedOnboarding = false,
                onboardingSessionId = UUID.randomUUID().toString(),
                deepLinkLoginRequiredMessage = null,
            )
        }
        // Clearing prefs also removes the onboarding flag. syncSessionFlags then sees onboarding
        // incomplete and drops review eligibility.
        prefs.edit().clear().apply()
        syncSessionFlags()
        // Listeners are removed before their fields are nulled, so no callback keeps filling the
        // profile or settings that are cleared next.
        UserSession.userListener?.remove()
        UserSession.userListener = null
        UserSession._userProfile.value = null
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        AppConfig.userSettings.value = null
        AppConfig.dropBalance.value = null
        AppConfig.customApiBaseUrl = null
        AppConfig.developer = false
    }

    fun openUrl(url: String) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context. runCatching swallows a failed start, for example when no app handles the URL.
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { getApplication<Application>().startActivity(intent) }
    }

    fun openPlayStore() {
        val pkg = getApplication<Application>().packageName
        // The store app's market URI is tried first. If starting it throws, the same details page
        // opens as a web URL.
        val intent = Intent(Intent.ACTION_VIEW, "market://details?id=$pkg".toUri())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        runCatching { getApplication<Application>().startActivity(intent) }
            .onFailure { openUrl("https://play.google.com/store/apps/details?id=$pkg") }
    }

    fun completeOnboarding() {
        // The flag is persisted first, then mirrored into state. syncSessionFlags runs last so it
        // reads the updated state.
        prefs.edit().putBoolean("has_completed_onboarding", true).apply()
        _state.update {
            it.copy(hasCompletedOnboarding = true)
        }
        syncSessionFlags()
    }

    // ── Private ───────────────────────────────────────────────────────────────

    // A referral code can be applied until 24 hours after the account was created.
    private fun getReferralDeadline(): Date? {
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        // Example: an account created at 1,000,000 ms gets a deadline of 87,400,000 ms, which is
        // 1,000,000 plus 86,400,000.
        return Date(user.metadata?.creationTimestamp?.plus(24 * 60 * 60 * 1000L) ?: return null)
    }

    // Recognizes story/<id>, <locale>/story/<id>, i/<code> and <prefix>/i/<code> paths.
    private fun parseDeepLink(segments: List<String>): ComposeScreens? {
        // Checks run in this order and extra trailing segments are ignored. [story, X] gives
        // StoryKey(X, null), and [ja, story, X] gives StoryKey(X, "ja").
        if (segments.size >= 2 && (segments[0] == "story" || segments[0] == "story-share")) {
            return StoryKey(segments[1], null)
        }
        if (segments.size >= 3 && (segments[1] == "story" || segments[1] == "story-share")) {
            // Known prefixes are normalized, so "zh_cn" and "zh-CN" both give "zh-CN". Any other
            // prefix is passed through unchanged as the locale.
            val locale = when (segments[0].lowercase(Locale.ROOT)) {
                "en" -> "en"
                "ja" -> "ja"
                "ko" -> "ko"
                "zh-cn", "zh_cn" -> "zh-CN"
                "zh-tw", "zh_tw" -> "zh-TW"
                else -> segments[0]
            }
            return StoryKey(segments[2], locale)
        }
        // [i, CODE] and [anything, i, CODE] both give Referral(CODE).
        if (segments.size >= 2 && segments[0] == "i") {
            return Referral(segments[1])
        }
        if (segments.size >= 3 && segments[1] == "i") {
            return Referral(segments[2])
        }
        return null
    }

    internal suspend fun stampSessionStart() {
        // The time is stamped only once per user. If the remote write throws, state is left
        // unchanged.
        if (_state.value.referralInputPromptedAt != null) return
        val now = Date()
        UserSession.setReferralInputPromptedAt(now)
        _state.update { s -> s.copy(referralInputPromptedAt = now) }
    }

    internal suspend fun claimReferral(code: String): ReferralResultKind {
        if (UserSession.getCurrentUserId() == null) return ReferralResultKind.NeedsLogin
        // The code is trimmed and upper-cased with a fixed locale, so " abc12 " is sent as "ABC12"
        // on any device language.
        val trimmed = code.trim().uppercase(Locale.US)
        // The app set id goes with the claim; if it cannot be read, the claim is not sent.
        val appSetId = try {
            with(AnalyticsTracker) { getApplication<Application>().getAppSetId() }
        } catch (e: Exception) {
            return ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_generic))
        }
        val response: ReferralClaimResponse = try {
            withContext(Dispatchers.IO) { UserSession.submitReferralCode(trimmed, appSetId) }
        } catch (e: ApiException) {
            // An unauthorized reply means the session is no longer valid, so the result asks for
            // login rather than showing an error.
            if (e.code == ApiErrorCode.UNAUTHORIZED) return ReferralResultKind.NeedsLogin
            return ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_generic))
        } catch (e: Exception) {
            return ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_generic))
        }
        if (!response.success) {
            // Server reason strings map to fixed results or localized messages. Any unknown reason
            // gets the generic unknown-error text.
            val result = when (response.reason) {
                "DEVICE_ALREADY_USED" -> ReferralResultKind.DeviceAlreadyUsed
                "SELF_REFERRAL" -> ReferralResultKind.SelfLink
                "CODE_NOT_FOUND" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_code_not_found))
                "ACCOUNT_TOO_OLD" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_account_too_old))
                "CODE_DISABLED" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_code_disabled))
                "INVITER_LIMIT_REACHED" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_inviter_limit))
                "ALREADY_APPLIED" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_already_applied))
                "INVALID_STATE" -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_invalid_state))
                else -> ReferralResultKind.Failure(getApplication<Application>().getString(R.string.referral_error_unknown))
            }
            updateReferralProgress(result)
            return result
        }
        // A successful claim is followed by a status fetch to learn the chat progress. A null
        // status gives pending with 0 of 5.
        val status: ReferralStatusResponse? = withContext(Dispatchers.IO) { UserSession.fetchReferralStatus() }
        val result = if (status?.chatBonusGranted == true) {
            ReferralResultKind.AppliedComplete
        } else {
            ReferralResultKind.AppliedPending(
                chatCount = status?.chatCount ?: 0,
                required = status?.chatRequired ?: 5,
            )
        }
        updateReferralProgress(result)
        return result
    }

    private fun updateReferralProgress(result: ReferralResultKind) {
        // Pending progress needs a deadline, so without one the state is left as it was. Failure
        // results never touch referralProgress.
        val deadline = getReferralDeadline()
        when (result) {
            is ReferralResultKind.AppliedPending ->
                if (deadline != null) _state.update { s ->
                    s.copy(
                        referralProgress = ReferralProgress.AppliedPending(result.chatCount, result.required, deadline),
                        referralProgressSynced = true,
                    )
                }
            ReferralResultKind.AppliedComplete,
            ReferralResultKind.ChatBonusEarned ->
                _state.update { s ->
                    s.copy(referralProgress = ReferralProgress.AppliedComplete, referralProgressSynced = true)
                }
            else -> {}
        }
        clearTerminalReferral()
    }

    internal fun syncSessionFlags() {
        val s = _state.value
        // Review eligibility needs both a known sign-in and completed onboarding. A signed-in user
        // still in onboarding counts as not logged in.
        val isLoggedIn = s.authState == AuthState.SignedIn && s.hasCompletedOnboarding
        synchronized(ReviewPromptManager) {
            ReviewPromptManager.isEligible = isLoggedIn
            if (isLoggedIn) {
                val reviewPrefs = ReviewPromptManager.prefs
                if (reviewPrefs != null) {
                    val uid = UserSession.getCurrentUserId()
                    // The chat count is synced only when the uid differs from the last one the
                    // manager saw, so repeated emissions for one user don't relaunch it.
                    if (uid != null && ReviewPromptManager.lastUid != uid) {
                        ReviewPromptManager.scope.launch { syncChatCount(reviewPrefs, uid) }
                    }
                }
                ReviewPromptManager.maybePromptReview()
            } else {
                // Losing eligibility clears the prompt, the count and lastUid. The next eligible
                // user then triggers a fresh chat-count sync.
                ReviewPromptManager.promptState.value = null
                ReviewPromptManager.chatCount = 0
                ReviewPromptManager.lastUid = null
            }
        }
    }

}
