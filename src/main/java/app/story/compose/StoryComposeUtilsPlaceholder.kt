/*
 * Stands in for the StoryComposeUtils members the navigation graph and the root call, while
 * StoryComposeUtils.kt is in README's Left out list. Delete this file when that file compiles.
 * MainTabsScaffold is that file's body with a plain bottom bar, AuthScreen and openUrl are that
 * file's bodies; the others are placeholders.
 */
package app.story.compose

import account.AccountSettingsContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.AuthViewModel
import auth.AccountInfo
import auth.AuthSession
import com.obneren.mimel.R
import kotlinx.coroutines.launch
import theme.AppColors
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.dream.RoutePlaceholder
import app.dream.Routes
import app.dream.navigateToTab
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo
import tabs.AppNavHost
import tabs.Tab

object StoryComposeUtils {
    @Composable
    fun MainTabsScaffold(
        selectedTab: Tab,
        onTabSelected: (Tab) -> Unit,
        route: String?,
        onNavigate: () -> Unit,
        onRetry: () -> Unit,
        info: ReferralCountdownInfo?,
        showBanner: Boolean,
        onDismiss: () -> Unit,
        onRouteChanged: (String?) -> Unit
    ) {
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = backStackEntry?.destination?.route
        val onBackClick: () -> Unit = { navController.popBackStack() }
        val currentTab = Tab.entries.firstOrNull { Routes.tabRoute(it) == currentRoute }
        LaunchedEffect(currentTab) {
            if (currentTab != null && currentTab != selectedTab) {
                onTabSelected(currentTab)
            }
        }
        // Waits for the NavHost to set its graph (the Scaffold composes it after this effect
        // can run), because navigate throws before that.
        val graphSet = backStackEntry != null
        LaunchedEffect(route, graphSet) {
            if (route != null && graphSet) {
                navController.navigate(route)
                onNavigate()
            }
        }
        LaunchedEffect(currentRoute) {
            onRouteChanged(currentRoute)
        }
        Scaffold(
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            bottomBar = {
                if (currentTab != null) {
                    Row(Modifier.fillMaxWidth().navigationBarsPadding()) {
                        Tab.entries.forEach { tab ->
                            TextButton(
                                onClick = {
                                    onTabSelected(tab)
                                    navController.navigateToTab(Routes.tabRoute(tab))
                                },
                                modifier = Modifier.weight(1f),
                            ) { Text(Routes.tabRoute(tab)) }
                        }
                    }
                }
            },
            content = { scaffoldPadding ->
                AppNavHost(
                    navController,
                    onTabSelected,
                    onBackClick,
                    onRetry,
                    info,
                    currentRoute,
                    showBanner,
                    onDismiss,
                    Modifier.padding(scaffoldPadding)
                )
            }
        )
    }

    @Composable
    fun StoryLibraryScreen(onOpenStory: (DreamStory) -> Unit) {
        app.story3.StoryLibrary.StoryLibraryScreen(onOpenStory)
    }

    @Composable
    fun StoryStartScreen(
        storyId: String,
        onBack: () -> Unit,
        onStartStory: (String, String) -> Unit,
        onOpenStore: () -> Unit,
    ) {
        RoutePlaceholder("character-selection/$storyId")
    }

    // Account settings: the same body as StoryComposeUtils.kt's AuthScreen.
    @Composable
    fun AuthScreen(
        onClose: () -> Unit,
        onLoggedOut: () -> Unit,
        viewModel: AuthViewModel = viewModel()
    ) {
        val context = LocalContext.current
        val clipboardManager = LocalClipboardManager.current
        val scope = rememberCoroutineScope()
        val showSignOutDialog = remember { mutableStateOf(false) }
        val showDeleteAccountDialog = remember { mutableStateOf(false) }
        val showContactDialog = remember { mutableStateOf(false) }
        val showFeedbackDialog = remember { mutableStateOf(false) }
        val showReportDialog = remember { mutableStateOf(false) }
        val feedbackText = remember { mutableStateOf("") }
        val reportText = remember { mutableStateOf("") }
        val feedbackDraftLoaded = remember { mutableStateOf(false) }
        val showCopiedToast = remember { mutableStateOf(false) }
        val versionTapCount = remember { mutableStateOf(0) }
        val showDebugDialog = remember { mutableStateOf(false) }
        // Read once per entry into composition. A sign-in change while this screen is shown does
        // not update it.
        val accountInfo = remember {
            val user = AuthSession.instance.currentUser
            if (user == null) {
                null
            } else {
                // Null and blank provider ids are dropped.
                val providerIds = user.providerData
                    .mapNotNull { it.providerId }
                    .filter { !it.isBlank() }
                AccountInfo(user.uid, providerIds, user.isAnonymous)
            }
        }
        // Order decides which label wins. Anonymous comes first, then "google.com", "apple.com"
        // and "password". No account, or none of these providers, falls through to the last
        // string.
        val signInMethod = when {
            accountInfo != null && accountInfo.isAnonymous -> stringResource(2131886177)
            accountInfo != null && accountInfo.providerIds.contains("google.com") -> stringResource(2131886176)
            accountInfo != null && accountInfo.providerIds.contains("apple.com") -> stringResource(2131886174)
            accountInfo != null && accountInfo.providerIds.contains("password") -> stringResource(2131886175)
            else -> stringResource(2131886173)
        }
        LaunchedEffect(Unit) {
            if (!feedbackDraftLoaded.value) {
                feedbackText.value = ""
                feedbackDraftLoaded.value = true
            }
        }
        val uid = accountInfo?.uid
        val horizontalPadding = 18.dp
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
        ) {
            Scaffold(
                topBar = {
                    IconButton(onClick = onClose) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                },
                containerColor = Color.Transparent,
                content = { innerPadding ->
                    AccountSettingsContent(
                        accountInfo,
                        signInMethod,
                        horizontalPadding,
                        context,
                        uid,
                        clipboardManager,
                        scope,
                        versionTapCount,
                        showDebugDialog,
                        showCopiedToast,
                        showContactDialog,
                        showSignOutDialog,
                        showDeleteAccountDialog,
                        Modifier.padding(innerPadding)
                    )
                }
            )
            if (showCopiedToast.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 60.dp)
                        .background(Color.Black.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 16.dp, vertical = 10.dp)
                ) {
                    Text(
                        text = stringResource(2131886360),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        if (showDebugDialog.value) {
            AlertDialog(
                onDismissRequest = { showDebugDialog.value = false },
                confirmButton = {
                    TextButton(onClick = { showDebugDialog.value = false }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                text = { Text(text = stringResource(R.string.t_profile_debug_info)) }
            )
        }
        if (showSignOutDialog.value) {
            AlertDialog(
                onDismissRequest = { showSignOutDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showSignOutDialog.value = false
                        viewModel.signOut()
                        onClose()
                        onLoggedOut()
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showSignOutDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_sign_out_title)) },
                text = { Text(text = stringResource(R.string.t_profile_sign_out_message)) }
            )
        }
        if (showDeleteAccountDialog.value) {
            AlertDialog(
                onDismissRequest = { showDeleteAccountDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteAccountDialog.value = false
                        scope.launch {
                            viewModel.deleteAccount()
                            onClose()
                            onLoggedOut()
                        }
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteAccountDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_delete_account_title)) },
                text = { Text(text = stringResource(R.string.t_profile_delete_account_message)) }
            )
        }
        if (showFeedbackDialog.value) {
            AlertDialog(
                onDismissRequest = { showFeedbackDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        scope.launch { viewModel.sendFeedback(feedbackText.value) }
                        showFeedbackDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showFeedbackDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_feedback_title)) },
                text = {
                    OutlinedTextField(
                        value = feedbackText.value,
                        onValueChange = { feedbackText.value = it }
                    )
                }
            )
        }
        if (showReportDialog.value) {
            AlertDialog(
                onDismissRequest = { showReportDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        reportText.value = ""
                        showReportDialog.value = false
                    }) {
                        Text(text = stringResource(android.R.string.ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showReportDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_report_title)) },
                text = {
                    OutlinedTextField(
                        value = reportText.value,
                        onValueChange = { reportText.value = it }
                    )
                }
            )
        }
        // The only button is cancel. Feedback and report are reached through the two entries
        // below.
        if (showContactDialog.value) {
            AlertDialog(
                onDismissRequest = { showContactDialog.value = false },
                confirmButton = {
                    TextButton(onClick = { showContactDialog.value = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_profile_contact_title)) },
                text = {
                    Column {
                        TextButton(onClick = {
                            showContactDialog.value = false
                            showFeedbackDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_feedback_title))
                        }
                        // The report field opens empty every time, while feedback keeps its text.
                        TextButton(onClick = {
                            showContactDialog.value = false
                            reportText.value = ""
                            showReportDialog.value = true
                        }) {
                            Text(text = stringResource(R.string.t_profile_report_title))
                        }
                    }
                }
            )
        }
    }

    fun openUrl(context: android.content.Context, url: String) {
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW).setData(android.net.Uri.parse(url)))
    }
}
