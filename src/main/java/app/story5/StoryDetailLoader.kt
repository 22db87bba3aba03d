package app.story5

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.story2.AnalyticsTracker
import app.story2.MissionRepository
import app.story2.StoryRepository
import app.story2.StoryTranslator
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.economy.MissionType
import kotlinx.coroutines.coroutineScope

/**
 * Loads a story into [storyState], translating it when possible, then completes the
 * "view story" mission and logs the detail view.
 *
 * @param storyId id of the story to load
 * @param storyState receives the loaded story, or null when none was found
 * @param loadingLock true while loading
 */
private suspend fun loadStoryDetail(
    storyId: String,
    storyState: MutableState<DreamStory?>,
    loadingLock: MutableState<Boolean>
) {
    loadingLock.value = true

    // Prefer the signed-in user's copy of the story, then fall back to the shared one
    val currentUserId = UserSession.currentUserId()
    // A null from the user lookup also falls back to the shared story, not only a signed-out user.
    val story = (if (currentUserId != null) {
        StoryRepository.getStoryForUser(storyId, currentUserId)
    } else null) ?: StoryRepository.getStory(storyId)

    // A failed translation keeps the untranslated story or characters
    storyState.value = story?.let { s ->
        val translated = runCatching {
            StoryTranslator.translateStory(s.storyId, s, s.characters)
        }.getOrNull()?.let { (translatedStory, translatedCharacters) ->
            translatedStory.copy(characters = translatedCharacters)
        } ?: s

        // coroutineScope waits for any child work, and a failure there keeps the characters of
        // translated.
        val characters = runCatching {
            coroutineScope { translateCharacters(translated.characters) }
        }

        translated.copy(characters = characters.getOrElse { translated.characters })
    }

    // Mission and analytics need a loaded story and a signed-in user
    val viewedStory = storyState.value
    // The user is read again here, so signing out during loading skips both steps.
    if (viewedStory != null && UserSession.currentUserId() != null) {
        // A failed mission is ignored so the view is still logged.
        runCatching { MissionRepository.tryCompleteMission(MissionType.VIEW_STORY.key) }

        // Only log when the title is not blank
        viewedStory.title.trim().let {
            if (it.isNotEmpty()) {
                AnalyticsTracker.logEvent(
                    Bundle().apply {
                        // The trimmed title is logged, not the raw one.
                        putString("story_title", it)
                    }, "story_detail_view"
                )
            }
        }
    }

    loadingLock.value = false
}
