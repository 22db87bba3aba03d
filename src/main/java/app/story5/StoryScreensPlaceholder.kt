/*
 * Stands in for StoryScreens.StoryDetailScreen while StoryScreens.kt is in README's Left out list.
 * Delete this file when that file compiles.
 */
package app.story5

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter

object StoryScreens {
    @Composable
    fun StoryDetailScreen(
        storyId: String,
        onBack: () -> Unit,
        onStartStory: (DreamStory, StoryCharacter?) -> Unit,
        onCharacterSelected: (DreamStory, StoryCharacter) -> Unit,
        onOpenImage: (String) -> Unit
    ) {
        RoutePlaceholder("story/$storyId")
    }
}
