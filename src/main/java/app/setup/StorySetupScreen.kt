package app.setup

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/**
 * A character's page, optionally within one story (a placeholder until its issue writes it).
 * onStartStory takes (storyId, characterId).
 */
@Composable
fun StorySetupScreen(
    characterId: String,
    storyId: String?,
    onBack: () -> Unit,
    onStartStory: (String, String) -> Unit,
    onOpenStory: (String) -> Unit,
) {
    RoutePlaceholder("character/$characterId")
}
