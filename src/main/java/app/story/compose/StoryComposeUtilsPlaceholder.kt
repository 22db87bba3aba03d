/*
 * Stands in for the StoryComposeUtils members the navigation graph and the root call, while
 * StoryComposeUtils.kt is in README's Left out list. Delete this file when that file compiles.
 * MainTabsScaffold is that file's body with a plain bottom bar; the others are placeholders.
 */
package app.story.compose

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

    @Composable
    fun AuthScreen(onClose: () -> Unit, onLoggedOut: () -> Unit) {
        RoutePlaceholder("settings")
    }
}
