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

/**
 * Loads a story into [storyState], translating it when possible, then completes the
 * "view story" mission and logs the detail view.
 *
 * @param storyId id of the story to load
 * @param storyState receives the loaded story, or null when none was found
 * @param loadingLock true while loading
 */
internal suspend fun loadStoryDetail(
    storyId: String,
    storyState: MutableState<DreamStory?>,
    loadingLock: MutableState<Boolean>
) {
    loadingLock.value = true

    // Prefer the signed-in user's copy of the story, then fall back to the shared one
    val currentUserId = UserSession.getCurrentUserId()
    // A null from the user lookup also falls back to the shared story, not only a signed-out user;
    // a failed read counts as not found.
    val story = runCatching {
        (if (currentUserId != null) {
            StoryRepository.fetchUserStory(storyId, currentUserId)
        } else null) ?: StoryRepository.fetchStory(storyId)
    }.getOrNull()

    // A failed translation keeps the untranslated story or characters
    storyState.value = story?.let { s ->
        // The story and its characters are translated together.
        runCatching { StoryTranslator.translateStory(s, s.storyId) }.getOrDefault(s)
    }

    // Mission and analytics need a loaded story and a signed-in user
    val viewedStory = storyState.value
    // The user is read again here, so signing out during loading skips both steps.
    if (viewedStory != null && UserSession.getCurrentUserId() != null) {
        // A failed mission is ignored so the view is still logged.
        runCatching { MissionRepository.trackProgress(MissionType.VIEW_STORY.key) }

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
