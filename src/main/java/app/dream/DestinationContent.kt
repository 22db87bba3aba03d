package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.functions.ComposableContent
import app.story5.SessionViewModel
import app.ui.session.SessionScreens
import app.ui.story2.StoryComposables

/**
 * Content of two navigation destinations, chosen by [screenId].
 * Both are padded at the bottom by [bottomPadding].
 */
class DestinationContent(
    val bottomPadding: Float,
    val navEntry: NavController,
    val onNavigate: (Function1<String, Unit>),
    val screenId: Int,
) : ComposableContent {

    /**
     * The lambdas below are kept in remember so the screens get the same instances across
     * recompositions and are rebuilt only when a key changes.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any screenId other than 0 shows the session screen.
        when (screenId) {
            0 -> {
                Box(modifier = Modifier.padding(bottom = bottomPadding.dp)) {
                    // Keyed on navEntry only, so a new NavController gives fresh callbacks, while
                    // a new onNavigate alone does not.
                    val goToGames          = remember(navEntry) { NavigationLambda(navEntry, 2) }
                    val goToProfile        = remember(navEntry) { BinaryLambda(navEntry, 0) }
                    val goToWallet         = remember(navEntry) { NavigationLambda(navEntry, 3) }
                    val goToDestination    = remember(navEntry) { NavigationLambda(navEntry, 4) }
                    val goToNotifications  = remember(navEntry) { BinaryLambda(navEntry, 1) }
                    // Also keyed on onNavigate, because this callback captures it.
                    val goToLeaderboard    = remember(onNavigate, navEntry) { OnNavigateLambda(onNavigate, navEntry, 0) }
                    val goToReferral       = remember(navEntry) { NavigationRouteAction(navEntry, 1) }
                    StoryComposables.MainScreen(
                        onNavigateToGames         = goToGames,
                        onNavigateToProfile       = goToProfile,
                        onNavigateToWallet        = goToWallet,
                        onNavigateToDestination   = goToDestination,
                        onShowNotifications       = goToNotifications,
                        onNavigateToLeaderboard   = goToLeaderboard,
                        onNavigateToReferral      = goToReferral,
                        onTabSelected             = null
                    )
                }
            }
            else -> {
                // Scoped to the current ViewModelStoreOwner, so this same instance is handed to
                // SessionScreen and both share its state.
                val sharedVm: SessionViewModel = viewModel()
                val loadSession = remember(sharedVm) { ViewModelLaunchCoroutine(sharedVm, null) }
                // The Unit key starts the load once when this content enters composition, not
                // again on recomposition; leaving composition cancels it.
                androidx.compose.runtime.LaunchedEffect(Unit, loadSession)
                Box(modifier = Modifier.padding(bottom = bottomPadding.dp)) {
                    val goToGender         = remember(navEntry) { BinaryLambda(navEntry, 6) }
                    val goToPurchaseGame   = remember(onNavigate, navEntry) { OnNavigateLambda(onNavigate, navEntry, 2) }
                    val goToChatSettings   = remember(navEntry) { NavigationLambda(navEntry, 11) }
                    SessionScreens.SessionScreen(
                        onNavigateToGender        = goToGender,
                        onNavigateToPurchaseGame  = goToPurchaseGame,
                        onNavigateToChatSettings  = goToChatSettings,
                        sessionViewModel          = sharedVm
                    )
                }
            }
        }
    }
}
