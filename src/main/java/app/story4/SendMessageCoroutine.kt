package app.story4

import app.story2.AnalyticsTracker
import app.story2.ChatActionHandler
import app.story2.MimelApiClient
import app.story2.ReviewPromptManager
import app.story2.StoryInteractionTracker
import app.story2.StoryInteractionType
import app.story2.UserSession
import com.obneren.mimel.core.models.api.SendMessageRequest
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import app.character.CharacterMatcher
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

internal suspend fun StoryGameViewModel.sendMessage(
    session: GameSession,
    text: String,
    characterIdOverride: String?
) {
    // A failed balance check returns before tracking, analytics or any state change, so the
    // message never appears locally.
    if (!checkBalance(maxMessages, DropInsufficientInfo.ActionType.Message)) {
        return
    }
    StoryInteractionTracker.track(session.story.storyId, session.story.uid, StoryInteractionType.Message)
    val storyTitle = session.story.title
    // A blank display name falls back to the plain name, but a null display name yields null, so
    // no character_name is logged.
    val characterName =
        session.story.characters.find { it.characterId == state.value.selectedCharacterId }?.let {
            it.displayName?.let { name -> if (name.isBlank()) it.name else name }
        }
    // Only trimmed, non-empty values are added, and the event is skipped when neither is present.
    val bundle = android.os.Bundle().apply {
        storyTitle?.trim()?.takeIf { it.isNotEmpty() }?.let {
            putString("story_title", it)
        }
        characterName?.trim()?.takeIf { it.isNotEmpty() }?.let {
            putString("character_name", it)
        }
    }
    if (!bundle.isEmpty) {
        AnalyticsTracker.logEvent(bundle, "chat_message_sent")
    }
    // This one id is shared by the local message, the request and the failure recovery, so all
    // three refer to the same message.
    val messageId = UUID.randomUUID().toString()
    val userMessage = GameMessage(
        id = messageId,
        author = CharacterMatcher.currentSender(),
        text = text,
        timestamp = Date(),
        characterIdOverride,
        true
    )
    // The user's message is shown before the request runs, and earlier suggestions and notices are
    // cleared.
    state.update { current ->
        current.copy(
            isStreaming = true,
            messages = current.messages + userMessage,
            streamingCharacterId = null,
            suggestions = emptyList(),
            insufficientInfo = null,
            notice = null
        )
    }
    // Count sent chats per user for the review prompt and mirror the increment to the user's document
    synchronized(ReviewPromptManager) {
        val prefs = ReviewPromptManager.prefs
        if (prefs != null) {
            val uid = UserSession.currentUid()
            if (uid != null) {
                // The stored count is reloaded only when the signed-in uid changes, so one user's
                // count never carries over to another. The lock keeps countedUid and chatCount
                // consistent.
                if (ReviewPromptManager.countedUid != uid) {
                    ReviewPromptManager.countedUid = uid
                    ReviewPromptManager.chatCount = prefs.getInt("review_prompt_chat_count", 0)
                }
                ReviewPromptManager.chatCount++
                ReviewPromptManager.userDocument(uid).f(
                    mapOf("reviewPromptChatCount" to I6.m(1L)),
                    I6.F_2.c
                )
                ReviewPromptManager.maybeShowPrompt()
            }
        }
    }
    val request = SendMessageRequest(
        sessionId = session.sessionId,
        messageId = messageId,
        text = text,
        characterId = characterIdOverride
    )
    // Names are captured once and reused by every draft callback in this stream.
    val characterNames = session.story.characters.map { it.name }
    release()
    try {
        MimelApiClient.sendMessage(
            request = request,
            onStarted = { characterId ->
                state.update { current -> current.copy(isStreaming = true) }
            },
            onDelta = { characterId, delta ->
                updateCharacterDraft(characterId, delta, characterNames)
            },
            onFinal = { characterId, _ ->
                scheduleDraftClear(characterId, characterNames)
            },
            onComplete = {
                state.update { current -> current.copy(isStreaming = false) }
            },
            onProfileUpdate = { characterId, update ->
                applyProfileUpdates(session, characterId, messageId, update)
            },
            apiVersion = ChatActionHandler.V2
        )
    } catch (err: Throwable) {
        // On failure, a known user id resumes through streamKey with the same message id, and no
        // error is shown. The error text only appears when no id is available.
        val userId = session.player.userId ?: UserSession.currentUid()
        if (!userId.isNullOrBlank()) {
            streamKey(userId, session.sessionId, messageId)
        } else {
            // This fallback covers exceptions without a message.
            val errorMessage = err.message ?: "Streaming failed"
            state.update { current ->
                current.copy(isStreaming = false, streamingCharacterId = null, errorMessage = errorMessage)
            }
        }
    }
}
