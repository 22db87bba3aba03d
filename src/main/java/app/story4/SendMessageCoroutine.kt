/*
 * Sends a player message and follows the streamed reply into the view model's state. sendMessage
 * checks the balance, logs analytics, shows the user's message at once, updates the review-prompt
 * count and mission progress, and cancels any earlier reply stream. It then calls the streaming
 * API with callbacks. Narration deltas grow one streaming draft in updateCharacterDraft, a cue
 * moves a character's whole line into the list in scheduleDraftClear, and the final response
 * replaces the streamed lines and saves the session in applyProfileUpdates. If the call throws,
 * the reply is followed through streamKey when a user id is known.
 */
package app.story4

import app.story2.AnalyticsTracker
import app.story2.ChatActionHandler
import app.story2.MimelApiClient
import app.story2.ReviewPromptManager
import app.story2.MissionRepository
import app.story2.UserSession
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.core.models.api.SendMessageRequest
import com.obneren.mimel.core.models.api.SendMessageResponse
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.economy.MissionType
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.flow.update
import java.util.Date
import java.util.UUID

internal suspend fun StoryGameViewModel.sendMessage(
    session: GameSession,
    text: String,
    action: String?
) {
    // Nothing is logged, shown or sent when checkBalance returns false.
    if (!checkBalance(maxMessages, DropInsufficientInfo.ActionType.Message)) {
        return
    }
    val storyTitle = session.story.title
    // The selected character's display name is used, or its name when the display name is blank.
    // No match gives null.
    val characterName =
        session.story.characters.find { it.characterId == state.value.selectedCharacterId }?.let {
            it.displayName.let { name -> if (name.isBlank()) it.name else name }
        }
    val bundle = android.os.Bundle().apply {
        storyTitle.trim()?.takeIf { it.isNotEmpty() }?.let {
            putString("story_title", it)
        }
        characterName?.trim()?.takeIf { it.isNotEmpty() }?.let {
            putString("character_name", it)
        }
    }
    // The event is skipped when neither the title nor the character name is left after trimming.
    if (!bundle.isEmpty) {
        AnalyticsTracker.logEvent(bundle, "chat_message_sent")
    }
    // This id ties together the shown message, the request, the later lookup of lastUserMessage
    // and the streamKey fallback.
    val messageId = UUID.randomUUID().toString()
    val userMessage = GameMessage(
        rawId = messageId,
        character = session.player.name,
        text = text,
        timestamp = Date(),
        action = action,
        isUser = true
    )
    // The user message is appended before any network call so it shows at once. Earlier errors,
    // suggestions and drafts are cleared at the same time.
    state.update { current ->
        current.copy(
            isStreaming = true,
            messages = current.messages + userMessage,
            streamingMessage = null,
            suggestions = emptyList(),
            dropInsufficientInfo = null,
            errorMessage = null
        )
    }
    // Count sent chats per user for the review prompt and mirror the increment to the user's document
    synchronized(ReviewPromptManager) {
        val prefs = ReviewPromptManager.prefs
        // Without preferences or a signed-in user, nothing is counted.
        if (prefs != null) {
            val uid = UserSession.getCurrentUserId()
            if (uid != null) {
                // When the user changes, the in-memory count is reloaded from preferences before
                // it is incremented.
                if (ReviewPromptManager.lastUid != uid) {
                    ReviewPromptManager.lastUid = uid
                    ReviewPromptManager.chatCount = prefs.getInt("review_prompt_chat_count", 0)
                }
                ReviewPromptManager.chatCount++
                prefs.edit().putInt("review_prompt_chat_count", ReviewPromptManager.chatCount).apply()
                // The merge write updates only this field and leaves the document's other fields
                // as they are. After it, maybePromptReview is called with the new count in place.
                ReviewPromptManager.userSettingsRef(uid).set(
                    mapOf("reviewPromptChatCount" to ReviewPromptManager.chatCount),
                    SetOptions.merge()
                )
                ReviewPromptManager.maybePromptReview()
            }
        }
    }
    val request = SendMessageRequest(
        sessionId = session.sessionId,
        messageId = messageId,
        playerInput = text,
        action = action
    )
    // The conversation missions count this message; a failure here does not stop the send.
    for (mission in listOf(MissionType.CONVERSATION, MissionType.CONVERSATION_DAILY_5, MissionType.CONVERSATION_STREAK_7)) {
        runCatching { MissionRepository.trackProgress(mission.key) }
    }
    // A reply still followed through its stream document gives way to this one; the session listener stays.
    cancelResponseStream()
    try {
        // The callbacks map onto the helpers below. onError ends streaming, drops the draft and
        // shows the error text.
        MimelApiClient.sendMessage(
            request = request,
            onStart = {
                state.update { current -> current.copy(isStreaming = true) }
            },
            onNarration = { character, delta ->
                updateCharacterDraft(session, character, delta)
            },
            onCue = { character, whole ->
                scheduleDraftClear(session, character, whole)
            },
            onDone = { response ->
                applyProfileUpdates(session, messageId, response)
            },
            onError = { error ->
                state.update { current ->
                    current.copy(isStreaming = false, streamingMessage = null, errorMessage = error.message ?: "Streaming failed")
                }
            },
            apiVersion = ChatActionHandler.V2
        )
    } catch (err: Throwable) {
        // A thrown call is not shown as a failure when a user id is known: the reply is followed
        // by streamKey under this message id instead. The error appears only when there is no id.
        val userId = session.player.userId ?: UserSession.getCurrentUserId()
        if (!userId.isNullOrBlank()) {
            streamKey(userId, session.sessionId, messageId)
        } else {
            val errorMessage = err.message ?: "Streaming failed"
            state.update { current ->
                current.copy(isStreaming = false, streamingMessage = null, errorMessage = errorMessage)
            }
        }
    }
}

/** The id of the story character called name (by name or display name), or null for the narration. */
private fun GameSession.characterIdOf(name: String): String? =
    story.characters.firstOrNull { it.name == name || it.displayName == name }?.characterId

/** A narration delta of character: the streaming message of that character grows, or a new one starts. */
internal fun StoryGameViewModel.updateCharacterDraft(session: GameSession, character: String, delta: String) {
    // Only one draft exists at a time. A delta for the same character extends it, so A "Hel" then
    // A "lo" gives A "Hello". A delta for another character replaces the draft, so B "Hi" then
    // starts a new draft with its own id and a characterId that is null for unmatched names.
    state.update { current ->
        val existing = current.streamingMessage
        val message = if (existing != null && existing.character == character) {
            existing.copy(text = existing.text + delta)
        } else {
            GameMessage(
                rawId = UUID.randomUUID().toString(), character = character, text = delta, timestamp = Date(),
                isUser = false, characterName = character, characterId = session.characterIdOf(character)
            )
        }
        current.copy(isStreaming = true, streamingMessage = message)
    }
}

/** A cue: the whole reply of character goes into the list, in place of its streaming message. */
internal fun StoryGameViewModel.scheduleDraftClear(session: GameSession, character: String, whole: String) {
    state.update { current ->
        val streaming = current.streamingMessage?.takeIf { it.character == character }
        val message = GameMessage(
            rawId = streaming?.rawId ?: UUID.randomUUID().toString(), character = character, text = whole,
            timestamp = streaming?.timestamp ?: Date(), isUser = false, characterName = character,
            characterId = session.characterIdOf(character)
        )
        // The built message goes through parseMessages before it is appended.
        current.copy(
            messages = current.messages + StoryGameViewModel.parseMessages(listOf(message)),
            streamingMessage = if (streaming != null) null else current.streamingMessage
        )
    }
}

/**
 * The final response: its messages replace the streamed ones (same id, or same character and text),
 * the romance levels, character locations and scene move on, and the session is saved.
 */
internal fun StoryGameViewModel.applyProfileUpdates(session: GameSession, messageId: String, response: SendMessageResponse) {
    // saved keeps the last session built inside the updateState lambda, so it is saved only after
    // state holds it.
    var saved: GameSession? = null
    updateState { current ->
        var messages = current.messages
        for (m in StoryGameViewModel.parseMessages(response.messages)) {
            // A final message replaces the first existing one with the same id, or a non-user line
            // with the same character and the same trimmed text, which is how cued copies with
            // their own ids are matched. For example, a cued B "Hi " is replaced by a final B
            // "Hi". Anything else is appended.
            val i = messages.indexOfFirst { it.id == m.id || (it.isUser != true && m.isUser != true && it.character == m.character && it.text.trim() == m.text.trim()) }
            messages = if (i >= 0) messages.toMutableList().also { it[i] = m } else messages + m
        }
        val base = current.session ?: session
        // Missing levels start from createInitialRomanceLevels for the story's characters.
        val levels = (base.allRomanceLevels ?: GameSession.createInitialRomanceLevels(base.story.characters)).toMutableMap()
        response.gameResponse.characterRomanceChanges.orEmpty().forEach { change ->
            val id = base.characterIdOf(change.character) ?: return@forEach
            val initial = base.story.characters.firstOrNull { it.characterId == id }?.initialRomanceLevel?.toDouble() ?: 0.0
            levels[id] = (levels[id] ?: initial) + change.change
        }
        // For each known location, the last matching change wins, matched by name or by resolved
        // id, and the old current location becomes lastSeenLocation. A null list stays null.
        val locations = base.characterLocations?.map { loc ->
            response.gameResponse.characterLocationChanges?.lastOrNull { it.character == loc.name || base.characterIdOf(it.character) == loc.characterId }
                ?.let { loc.copy(currentLocation = it.location, isPresent = it.isPresent, lastSeenLocation = loc.currentLocation) } ?: loc
        }
        // A NaN romanceLevel keeps the old value. Clearing responseStatus and responseSince stops
        // the stored session from reading as still generating.
        val updated = base.copy(
            messages = messages,
            currentScene = response.currentScene ?: base.currentScene,
            romanceLevel = if (response.romanceLevel.isNaN()) base.romanceLevel else response.romanceLevel,
            allRomanceLevels = levels,
            characterLocations = locations,
            lastUserMessage = messages.firstOrNull { it.id == messageId } ?: base.lastUserMessage,
            responseStatus = null,
            responseSince = null,
            lastUpdated = Date()
        )
        saved = updated
        current.copy(isStreaming = false, streamingMessage = null, session = updated, messages = messages)
    }
    // The balance comes from userBalance, else from balance. Without drop info, null is passed.
    updateBalance(response.dropInfo?.userBalance ?: response.dropInfo?.balance)
    // The session is saved only when the update lambda ran.
    saved?.let { saveSession(it) }
}
