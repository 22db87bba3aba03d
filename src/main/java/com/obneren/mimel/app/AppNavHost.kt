/*
 * The root of the UI that MainActivity sets over the splash background. While the first user
 * emission is pending it shows a loader (the splash usually still covers it). Then onboarding until
 * the user is signed in and has finished onboarding, otherwise the main tabs, which open a story a
 * link named. The overlays of AppUiState are drawn on top: the blocking force-update dialog, the
 * referral code sheet, the login-required dialog, the referral result banner, the review prompt,
 * the global loader and the system message.
 */
package com.obneren.mimel.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dream.AppUiState
import app.dream.AuthState
import app.dream.MainViewModel
import app.dream.OpenLinkAction
import app.dream.Routes
import app.onboarding.OnboardingScreen
import app.referral.ui.ReferralSheet
import app.story.compose.StoryComposeUtils
import app.ui.story.StoryUiHelpers
import com.obneren.mimel.R
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo
import com.obneren.mimel.core.models.referral.ReferralProgress
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.flow.update

/** The activity's MainViewModel is the default, the same instance MainActivity hands links to. */
@Composable
fun AppNavHost(viewModel: MainViewModel = viewModel()) {
    val uiState = viewModel.state.collectAsState()
    val state = uiState.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        when {
            state.isInitialLoading -> Loader()
            state.authState != AuthState.SignedIn || !state.hasCompletedOnboarding ->
                OnboardingScreen(onComplete = viewModel::completeOnboarding, onboardingSessionId = state.onboardingSessionId)
            else -> StoryComposeUtils.MainTabsScaffold(
                selectedTab = state.selectedTab,
                onTabSelected = { tab -> viewModel.state.update { it.copy(selectedTab = tab) } },
                route = state.pendingDeepLinkStoryId?.let { Routes.dreamStoryDetailsRoute(it) },
                // The link is consumed once the story route is open.
                onNavigate = {
                    viewModel.state.update { it.copy(pendingDeepLinkStoryId = null, pendingDeepLinkLocale = null) }
                },
                onRetry = viewModel::resetAppState,
                info = referralCountdownInfo(state),
                showBanner = false,
                onDismiss = viewModel::dismissReferralBanner,
                onRouteChanged = { route ->
                    viewModel.state.update { it.copy(isInGameScreen = route?.startsWith("game/") == true) }
                },
            )
        }

        if (state.isReferralInputModalVisible) {
            ReferralSheet(
                onApply = viewModel::applyReferralCode,
                onSkip = { viewModel.state.update { it.copy(isReferralInputModalVisible = false) } },
                scope = scope,
            )
        }
        state.deepLinkLoginRequiredMessage?.let { message ->
            MessageDialog(message, viewModel::resetDialogState)
        }
        state.referralStatus?.let { status ->
            val title = when (status) {
                is ReferralResultKind.AppliedPending ->
                    stringResource(R.string.referral_countdown_progress, status.chatCount, status.required)
                ReferralResultKind.AppliedComplete, ReferralResultKind.ChatBonusEarned ->
                    stringResource(R.string.referral_banner_complete)
                is ReferralResultKind.Failure -> status.message ?: stringResource(R.string.referral_error_unknown)
                ReferralResultKind.DeviceAlreadyUsed -> stringResource(R.string.referral_code_device_already_used)
                ReferralResultKind.SelfLink -> stringResource(R.string.referral_code_self_link)
                ReferralResultKind.NeedsLogin -> stringResource(R.string.referral_code_needs_login)
                else -> stringResource(R.string.referral_error_unknown)
            }
            StoryUiHelpers.showReferralBanner(
                title,
                state.pendingReferralCode,
                status == ReferralResultKind.AppliedComplete,
                viewModel::resetBannerState,
                Modifier.align(Alignment.TopCenter),
            )
        }
        state.reviewPromptTrigger?.let {
            AlertDialog(
                onDismissRequest = viewModel::clearReviewPrompt,
                title = { Text(stringResource(R.string.review_prompt_title)) },
                text = { Text(stringResource(R.string.review_prompt_message)) },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.clearReviewPrompt()
                        viewModel.openPlayStore()
                    }) { Text(stringResource(R.string.review_prompt_rate)) }
                },
                dismissButton = {
                    TextButton(onClick = viewModel::clearReviewPrompt) { Text(stringResource(R.string.review_prompt_later)) }
                },
            )
        }
        if (state.globalLoading.isVisible) {
            Loader(Modifier.background(Color.Black.copy(alpha = 0.4f)))
        }
        state.systemMessage?.let { message ->
            MessageDialog(message) { viewModel.state.update { it.copy(systemMessage = null) } }
        }
        // Drawn last and not dismissable: the app is unusable until it is updated.
        if (state.forceUpdateRequired) {
            AlertDialog(
                onDismissRequest = {},
                properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
                title = { Text(stringResource(R.string.force_update_title)) },
                text = { Text(stringResource(R.string.force_update_message, state.requiredVersion.orEmpty())) },
                confirmButton = {
                    TextButton(onClick = OpenLinkAction(context, uiState, 0)) { Text(stringResource(R.string.force_update_button)) }
                },
            )
        }
    }
}

/**
 * The banner over home and profile while a referral code can still be entered, or while the chats
 * for the bonus are still due, until the user dismisses it.
 */
@Composable
private fun referralCountdownInfo(state: AppUiState): ReferralCountdownInfo? {
    if (!state.referralProgressSynced || state.referralBannerDismissedAt != null) return null
    return when (val progress = state.referralProgress) {
        is ReferralProgress.NotApplied ->
            ReferralCountdownInfo(progress.deadline, stringResource(R.string.referral_countdown_enter_code), true)
        is ReferralProgress.AppliedPending -> ReferralCountdownInfo(
            progress.deadline,
            stringResource(R.string.referral_countdown_progress, progress.chatCount, progress.required),
            true,
        )
        else -> null
    }
}

@Composable
private fun Loader(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
private fun MessageDialog(message: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.ok)) } },
    )
}
