/*
 * Starts a story session for the current user and publishes it into the view model's state. It
 * builds a player payload from the profile, asks the API to create the session, and merges the
 * last user message into the parsed messages. Loading is set on entry and cleared on every exit,
 * with an error message when the call throws or reports failure. Once state holds the session, it
 * logs a view event, attaches the session listener, picks up a reply stream that is still running,
 * and then refreshes the balance.
 */
package app.story4

import app.story2.AnalyticsTracker
import app.story2.MimelApiClient
import app.story2.UserSession
import app.ui.MimelUiHelper
import com.obneren.mimel.core.models.api.CreateSessionRequest
import com.obneren.mimel.core.models.game.GamePlayer
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.ResponseStatus
import kotlinx.coroutines.flow.update
import java.util.Calendar
import kotlin.math.max

internal suspend fun StoryGameViewModel.createSession(storyId: String, characterId: String) {
    // Clears any earlier error so that only this attempt's failure can show.
    state.update { it.copy(isLoading = true, errorMessage = null) }
    val profile = UserSession.userProfile.value
    val ageString = profile?.birthYear?.let { birthYear ->
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        // Age is the difference in calendar years, clamped at zero: a birth year 30 before the
        // current year gives "30", and a future birth year gives "0". With no profile or no birth
        // year, age stays null.
        val age = max(currentYear - birthYear, 0)
        age.toString()
    }
    val cachedDisplayName = MimelUiHelper.prefs
        ?.getString("cached_display_name", null)
        ?.trim()
        ?.takeIf { it.isNotBlank() }
    // The name falls back in order: the profile's display name if it is not blank, then the
    // trimmed cached name from preferences, then the literal "You".
    val displayName = profile?.displayName?.takeIf { it.isNotBlank() }
        ?: cachedDisplayName
        ?: "You"
    val playerPayload = GamePlayer(
        name = displayName,
        userId = profile?.id ?: UserSession.getCurrentUserId(),
        gender = profile?.gender,
        age = ageString,
        profileImage = profile?.profileImageUrl,
        romanticPreference = profile?.attractedTo,
        favoriteGenres = profile?.favoriteGenres
    )
    val request = CreateSessionRequest(player = playerPayload, storyId = storyId, characterId = characterId)
    // A thrown call ends here with isLoading false and the exception message, or a generic text
    // when the exception has none.
    val response = runCatching { MimelApiClient.createSession(request) }.getOrElse { e ->
        state.update { it.copy(isLoading = false, errorMessage = e.message ?: "Session creation failed") }
        return
    }
    if (!response.success || response.data == null) {
        val errorMessage = response.error?.message ?: "Session creation failed"
        state.update { it.copy(isLoading = false, errorMessage = errorMessage) }
        return
    }
    // initializeRomanceLevelsIfNeeded runs on the session before any messages or state see it.
    val session = (response.data as GameSession).apply {
        initializeRomanceLevelsIfNeeded()
    }
    val baseMessages = StoryGameViewModel.parseMessages(session.messages)
    // Derive streaming state from both responseStatus and responseSince
    val isResponseActive = StoryGameViewModel.isGenerating(ResponseStatus.fromRaw(session.responseStatus), session.responseSince)
    // The last user message is merged into the list with the active flag. The result is written
    // back onto the session so that state and session hold the same list.
    val messages = StoryGameViewModel.upsertMessage(baseMessages, session.lastUserMessage, isResponseActive)
    session.messages = messages
    var selectedCharacterId: String? = characterId
    // A null or blank id falls back to the last interacted character, then to the story's first
    // character, then to an empty string. An empty result is stored as null below.
    if (selectedCharacterId.isNullOrBlank()) {
        selectedCharacterId = session.lastInteractedCharacterId
            ?: session.story.characters.firstOrNull()?.characterId.orEmpty()
    }
    // Resetting the streaming message, suggestions and insufficient-drop info keeps leftovers from
    // an earlier session out of this one.
    state.update {
        it.copy(
            isLoading = false,
            session = session,
            messages = messages,
            streamingMessage = null,
            suggestions = emptyList(),
            dropInsufficientInfo = null,
            isStreaming = isResponseActive,
            selectedCharacterId = selectedCharacterId.takeIf { id -> !id.isNullOrBlank() }
        )
    }
    // The view event is logged only when the trimmed title is not blank.
    val storyTitle = session.story.title.trim().ifBlank { null }
    if (storyTitle != null) {
        val bundle = android.os.Bundle().apply {
            putString("story_title", storyTitle)
        }
        AnalyticsTracker.logEvent(bundle, "story_conversation_view")
    }
    // Replace any previous listener with one on the user's copy of this session
    attachSessionListener(session)
    // A reply that was still being generated is picked up by user, session and last user message
    // id. If either id is blank, nothing is streamed, although isStreaming keeps its derived
    // value.
    if (isResponseActive) {
        val userId = session.player.userId ?: UserSession.getCurrentUserId()
        val messageId = session.lastUserMessage?.id
        if (!userId.isNullOrBlank() && !messageId.isNullOrBlank()) {
            streamKey(userId, session.sessionId, messageId)
        }
    }
    refreshBalance()
}
