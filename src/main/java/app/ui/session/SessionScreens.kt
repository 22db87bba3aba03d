package app.ui.session

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The stories tab: the user's play sessions (a placeholder until its issue writes it). */
object SessionScreens {
    /** onOpenSession takes (storyId, characterId). */
    @Composable
    fun SessionScreen(
        onOpenSession: (String, String?) -> Unit,
        onGoHome: () -> Unit,
        onOpenStory: (String) -> Unit,
    ) {
        RoutePlaceholder("stories")
    }
}
