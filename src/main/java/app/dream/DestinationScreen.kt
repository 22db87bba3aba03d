package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import app.functions.ComposableContent
import app.story.showScreen
import app.ui.screens.ComposeScreens
import app.ui.screens.ProfileScreen
import app.ui.story.StoryUiHelpers
import app.ui.story2.StoryComposables

/**
 * Content of four navigation destinations, chosen by [screenId]: 0 image, 1 notifications,
 * 2 profile edit, any other value the drop history. Each closes with [onBack].
 */
class DestinationScreen(
    val onBack: () -> Unit,
    val screenId: Int,
) : ComposableContent {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (screenId) {
            0 -> {
                // A missing "url" argument gives an empty string, not null, so the card is still
                // shown.
                val cardUrl = entry.arguments?.getString("url") ?: ""
                StoryUiHelpers.showDismissibleCard(cardUrl, onBack)
            }
            1 -> StoryComposables.showNotificationsSheet(onBack)
            2 -> ComposeScreens.ProfileScreen(onBack)
            else -> showScreen(onBack)
        }
    }
}
