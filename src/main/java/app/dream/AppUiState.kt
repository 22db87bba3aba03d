package app.dream

import app.story2.ReviewPromptTrigger
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralProgress
import com.obneren.mimel.core.models.referral.ReferralResultKind
import java.util.Date

// Top-level UI state of the app.
data class AppUiState(
    val authState:                   AuthState,
    val isInitialLoading:            Boolean,
    val hasCompletedOnboarding:      Boolean,
    val onboardingSessionId:         String,
    val currentUser:                 UserProfile?,
    val selectedTab:                 MainTab,
    val isTabBarHidden:              Boolean = false,
    val systemMessage:               String? = null,
    val forceUpdateRequired:         Boolean,
    val requiredVersion:             String?,
    val updateUrl:                   String?,
    val pendingDeepLinkStoryId:      String?,
    val pendingDeepLinkLocale:       String?,
    val deepLinkLoginRequiredMessage: String?,
    val pendingReferralCode:         String?,
    val referralStatus:              ReferralResultKind?,
    val referralProgress:            ReferralProgress,
    val referralProgressSynced:      Boolean,
    val isReferralInputModalVisible: Boolean,
    val referralInputPromptedAt:     Date?,
    val referralBannerDismissedAt:   Date?,
    val isReferralStatusLoading:     Boolean,
    val isInGameScreen:              Boolean,
    val reviewPromptTrigger:         ReviewPromptTrigger?,
    val globalLoading:               GlobalLoadingState,
)
