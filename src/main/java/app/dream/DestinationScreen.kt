package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.functions.ComposableContent
import app.ui.story.StoryUiHelpers
import app.ui.screens.ComposeScreens
import app.ui.story2.StoryComposables
import app.story.FirestoreExtKt

/**
 * Content of four navigation destinations, chosen by [screenId].
 */
class DestinationScreen(
    val onBack: Function0<Unit>,
    val screenId: Int,
) : ComposableContent {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Any screenId above 2 falls to the last branch.
        when (screenId) {
            0 -> {
                // A missing "url" argument gives an empty string, not null, so the card is still
                // shown.
                val cardUrl = entry.arguments?.getString("url") ?: ""
                // Keyed on onBack so the close callback is rebuilt only when onBack changes.
                val close = remember(onBack) { OnBackLambda(onBack, 5) }
                StoryUiHelpers.showDismissibleCard(cardUrl, close)
            }
            1 -> {
                val close = remember(onBack) { OnBackLambda(onBack, 8) }
                StoryComposables.showNotificationsSheet(close, null)
            }
            2 -> {
                val close = remember(onBack) { OnBackLambda(onBack, 10) }
                ComposeScreens.ProfileScreen(close, null)
            }
            else -> {
                val close = remember(onBack) { OnBackLambda(onBack, 12) }
                FirestoreExtKt.showScreen(close, null)
            }
        }
    }
}
