package app.ui.story2

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** Screens of the home and notifications routes (placeholders until their issues write them). */
object StoryComposables {
    /**
     * The home tab. onOpenCharacter takes (characterId, storyId?), onContinueStory (storyId,
     * characterId).
     */
    @Composable
    fun MainScreen(
        onOpenStory: (String) -> Unit,
        onOpenCharacter: (String, String?) -> Unit,
        onSearch: (String) -> Unit,
        onOpenCategory: (String) -> Unit,
        onContinueStory: (String, String?) -> Unit,
        onOpenStories: () -> Unit,
        onOpenReferral: () -> Unit,
    ) {
        RoutePlaceholder("home")
    }

    @Composable
    fun showNotificationsSheet(onClose: () -> Unit) {
        NotificationsScreen(onClose)
    }
}
