package app.dream

import app.story2.ReviewPromptTrigger
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralProgress
import com.obneren.mimel.core.models.referral.ReferralResultKind
import java.util.Date
import java.util.UUID

// Top-level UI state of the app.
data class AppUiState(
    val authState:                   AuthState = AuthState.Unknown,
    val isInitialLoading:            Boolean = true,
    val hasCompletedOnboarding:      Boolean = false,
    val onboardingSessionId:         String = UUID.randomUUID().toString(),
    val currentUser:                 UserProfile? = null,
    val selectedTab:                 MainTab = MainTab.Home,
    val isTabBarHidden:              Boolean = false,
    val systemMessage:               String? = null,
    val forceUpdateRequired:         Boolean = false,
    val requiredVersion:             String? = null,
    val updateUrl:                   String? = null,
    val pendingDeepLinkStoryId:      String? = null,
    val pendingDeepLinkLocale:       String? = null,
    val deepLinkLoginRequiredMessage: String? = null,
    val pendingReferralCode:         String? = null,
    val referralStatus:              ReferralResultKind? = null,
    val referralProgress:            ReferralProgress = ReferralProgress.Unknown,
    val referralProgressSynced:      Boolean = false,
    val isReferralInputModalVisible: Boolean = false,
    val referralInputPromptedAt:     Date? = null,
    val referralBannerDismissedAt:   Date? = null,
    val isReferralStatusLoading:     Boolean = false,
    val isInGameScreen:              Boolean = false,
    val reviewPromptTrigger:         ReviewPromptTrigger? = null,
    val globalLoading:               GlobalLoadingState = GlobalLoadingState(),
)
