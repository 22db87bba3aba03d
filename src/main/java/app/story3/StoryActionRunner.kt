/*
 * Packs several unrelated UI actions behind one no-argument callback. The kind value selects the
 * branch, and target and argument are cast to that branch's types. Some branches launch a
 * coroutine in a view model's scope, on Dispatchers.IO for story refresh and session deletion.
 * Others call a passed-in function with ids taken from a story, character or session. The callback
 * returns at once, and launched jobs finish later.
 */
package app.story3

import androidx.lifecycle.viewModelScope
import app.notification.ui.MarkNotificationReadJob
import app.notification.ui.NotificationViewModel
import app.story2.UserSession
import app.story5.DeleteSessionJob
import app.story5.SessionViewModel
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.NotificationItem
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.ui.PopularCharacterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StoryActionRunner(
    private val kind: Int,
    private val target: Any,
    private val argument: Any,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                (target as DreamStoryViewModel)
                    .viewModelScope
                    .launch(Dispatchers.IO, block = StoryRefreshJob(target, (argument as DreamStory).storyId))
            }
            1 -> {
                val viewModel = target as NotificationViewModel
                val notice = argument as NotificationItem
                // The branch does nothing when there is no current user id or the notice has no
                // id.
                val currentUserId = UserSession.currentUserId()
                if (currentUserId != null) {
                    val noticeId = notice.id ?: return
                    // Only unread notifications are marked as read
                    if (!notice.isRead) {
                        // No dispatcher is given here, so the job runs on the view model scope's
                        // own dispatcher.
                        viewModel.viewModelScope.launch(
                            block = MarkNotificationReadJob(viewModel, currentUserId, noticeId),
                        )
                    }
                }
            }
            2 -> {
                (target as Function1<String, Unit>).invoke((argument as StoryCharacter).characterId)
            }
            // Passes the popular character's id and story id, either of which may be null, to the
            // two-argument callback.
            3 -> {
                (target as Function2<String?, String?, Unit>).invoke(
                    (argument as PopularCharacterInfo).characterId,
                    argument.storyId,
                )
            }
            4 -> {
                val storyId = (target as GameSession)
                    .story
                    .storyId
                // A blank story id skips the callback, so the callback only ever receives a
                // non-blank id.
                if (!storyId.isBlank()) {
                    (argument as Function1<String, Unit>).invoke(storyId)
                }
            }
            5 -> {
                val viewModel = target as SessionViewModel
                val sessionId = (argument as GameSession).sessionId
                viewModel.viewModelScope.launch(Dispatchers.IO, block = DeleteSessionJob(sessionId, viewModel))
            }
            else -> {
                val unit = target as Function2<String?, String?, Unit>
                val character = argument as StoryCharacter
                unit.invoke(
                    character.characterId,
                    character.storyIds.firstOrNull(),
                )
            }
        }
    }
}
