/*
 * Applies Firestore document snapshots to the StoryGameViewModel's UI state in one of two ways,
 * chosen by mode. Mode 0 reads a streaming reply: it filters events by seq, grows the reply text
 * in viewModel.lastEventId and shows it as streamingMessage. On COMPLETE or ERROR it cancels the
 * stream and clears the streaming state. Any other mode merges a session document into the
 * session, and while a reply is generating it calls startResponseStream. Every state write is a
 * read, copy and compareAndSet loop on _uiState, retried until no other writer has changed the
 * value in between.
 */
package app.story4

import app.story2.UserSession
import app.ui.helpers.UiHelpers
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.obneren.mimel.core.models.game.GameCharacterLocation
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.ResponseStatus
import com.obneren.mimel.core.models.game.ResponseStreamStatus
import com.obneren.mimel.core.models.game.Scene
import java.util.Date
import java.util.UUID

class StreamResponseHandler(
    val viewModel: StoryGameViewModel,
    val mode: Int
) : EventListener<DocumentSnapshot> {

    /**
     * In both modes, snapshots that carry an error, are null or have no data are ignored, so a
     * failed listen leaves the state as it was.
     */
    override fun onEvent(result: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        when (mode) {
            0 -> {
                if (error != null || result == null) return
                val data = result.data ?: return
                val statusRaw = data["status"] as? String
                // A null from fromRaw falls back to UNOWNED, which the seq check below treats like
                // STREAMING.
                val status = ResponseStreamStatus.fromRaw(statusRaw) ?: ResponseStreamStatus.UNOWNED
                // A missing or blank speaker is attributed to "narration". The speaker also
                // decides whether the current streaming message is reused.
                val character = (data["character"] as? String)
                    ?.takeIf { it.isNotBlank() }
                    ?: "narration"
                val accumulatedText = data["accumulatedText"] as? String ?: ""
                val deltaText = data["deltaText"] as? String
                // A missing or non-numeric seq counts as 0, and a fractional one is truncated, so
                // 3.7 becomes 3.
                val seq = (data["seq"] as? Number)?.toInt() ?: 0
                val lastSeq = viewModel.lastEventIndex
                // An event with the last seen sequence number only counts when it ends the stream
                if (seq == lastSeq && (status == ResponseStreamStatus.STREAMING || status == ResponseStreamStatus.UNOWNED)) {
                    return
                }
                // lastEventIndex only moves forward. An older seq, such as 3 after 5, is still
                // processed but does not lower it.
                if (seq > lastSeq) {
                    viewModel.lastEventIndex = seq
                }
                // A delta on a seq not seen before is appended to the running text kept in
                // lastEventId. Otherwise accumulatedText replaces it only when it is not shorter:
                // with "Hello wor" stored, an accumulated "Hello" leaves "Hello wor" shown.
                val effectiveText = if (!deltaText.isNullOrBlank() && seq != lastSeq) {
                    // The check uses lastSeq as read before the update above. So a delta on any
                    // seq other than the previous one is appended, including an older,
                    // out-of-order seq.
                    viewModel.lastEventId = viewModel.lastEventId + deltaText
                    viewModel.lastEventId
                } else if (accumulatedText.length >= viewModel.lastEventId.length) {
                    viewModel.lastEventId = accumulatedText
                    viewModel.lastEventId
                } else {
                    viewModel.lastEventId
                }
                // Segments are recomputed from the whole effective text on every event, not only
                // from the delta.
                val narrationParts = StoryGameViewModel.splitNarration(character, effectiveText)

                // While the speaker stays the same, the streaming message keeps its rawId and only
                // its text and segments change. When the speaker changes, a new message with a
                // random rawId and the current time replaces it, and the earlier partial message
                // is not added to messages.
                do {
                    val current = viewModel._uiState.value
                    val existing = current.streamingMessage
                } while (!viewModel._uiState.compareAndSet(
                    current,
                    current.copy(
                        isStreaming = true,
                        streamingMessage = if (existing != null && existing.character == character) {
                            existing.copy(text = effectiveText, parsedSegments = narrationParts)
                        } else {
                            // characterId comes from matching the speaker to a story character's
                            // name. It is null when there is no session or no character has that
                            // name.
                            GameMessage(
                                rawId = UUID.randomUUID().toString(),
                                character = character,
                                text = effectiveText,
                                timestamp = Date(),
                                isUser = false,
                                characterName = character,
                                characterId = current.session?.story?.characters?.firstOrNull { it.name == character }?.characterId,
                                parsedSegments = narrationParts
                            )
                        }
                    )
                ))

                if (status == ResponseStreamStatus.COMPLETE) {
                    // The finished message is read before cancelResponseStream and before the
                    // state is cleared, so it is still available to append.
                    val message = viewModel._uiState.value.streamingMessage
                    viewModel.cancelResponseStream()
                    do {
                        val current = viewModel._uiState.value
                    } while (!viewModel._uiState.compareAndSet(
                        current,
                        current.copy(
                            isStreaming = false,
                            streamingMessage = null,
                            messages = if (message == null) {
                                current.messages
                            } else {
                                val trimmed = message.text.trim()
                                // Blank text and duplicates of an existing reply are not appended
                                if (trimmed.isEmpty() || current.messages.any {
                                        // isUser != true counts null as a non-user message. For
                                        // example, an existing reply "Hi" from the same speaker
                                        // blocks a new " Hi ".
                                        it.isUser != true && it.character == message.character && it.text.trim() == trimmed
                                    }) {
                                    current.messages
                                } else {
                                    current.messages + message
                                }
                            }
                        )
                    ))
                    return
                }
                // Statuses other than COMPLETE and ERROR end here, which leaves the stream open
                // and the partial message shown.
                if (status != ResponseStreamStatus.ERROR) return
                // On ERROR the partial text is discarded rather than appended, and errorMessage is
                // set.
                viewModel.cancelResponseStream()
                do {
                    val current = viewModel._uiState.value
                } while (!viewModel._uiState.compareAndSet(
                    current,
                    current.copy(
                        isStreaming = false,
                        streamingMessage = null,
                        errorMessage = "Streaming failed"
                    )
                ))
            }
            else -> {
                if (error != null || result == null) return
                val data = result.data ?: return
                // Each field below is null when absent or of the wrong type. Nested maps pass
                // through filterStringKeys before fromMap.
                val responseStatus = ResponseStatus.fromRaw(data["responseStatus"] as? String)
                val responseSince = UiHelpers.toDateOrNull(data["responseSince"])
                val lastUserMessage = (data["lastUserMessage"] as? Map<*, *>)
                    ?.let { GameMessage.fromMap(StoryGameViewModel.filterStringKeys(it)) }
                val currentScene = (data["currentScene"] as? Map<*, *>)
                    ?.let { Scene.fromMap(StoryGameViewModel.filterStringKeys(it)) }
                val characterLocations = (data["characterLocations"] as? List<*>)
                    ?.mapNotNull { item ->
                        (item as? Map<*, *>)?.let {
                            GameCharacterLocation.fromMap(StoryGameViewModel.filterStringKeys(it))
                        }
                    }
                // Entries with a non-string key or a non-number value are dropped: {"A": 3, "B":
                // "x"} yields {"A": 3.0}.
                val allRomanceLevels = (data["allRomanceLevels"] as? Map<*, *>)
                    ?.mapNotNull { (key, value) ->
                        val name = key as? String ?: return@mapNotNull null
                        val level = value as? Number ?: return@mapNotNull null
                        name to level.toDouble()
                    }
                    ?.toMap()
                val isGenerating = StoryGameViewModel.isGenerating(responseStatus, responseSince)
                // Status and timestamp are replaced together once either of them is present
                val hasResponseInfo = responseStatus != null || responseSince != null

                do {
                    val current = viewModel._uiState.value
                } while (!viewModel._uiState.compareAndSet(
                    current,
                    current.let { currentUi ->
                        val currentSession = currentUi.session ?: return@let currentUi
                        val updatedMessages = StoryGameViewModel.upsertMessage(
                            currentUi.messages,
                            lastUserMessage,
                            isGenerating
                        )
                        // Absent fields keep the session's current values, so this path never
                        // clears a scene, a location list or a romance map.
                        currentUi.copy(
                            session = currentSession.copy(
                                currentScene = currentScene ?: currentSession.currentScene,
                                characterLocations = characterLocations ?: currentSession.characterLocations,
                                allRomanceLevels = allRomanceLevels ?: currentSession.allRomanceLevels,
                                responseStatus = if (hasResponseInfo) responseStatus?.rawValue else currentSession.responseStatus,
                                responseSince = if (hasResponseInfo) responseSince else currentSession.responseSince,
                                lastUserMessage = lastUserMessage ?: currentSession.lastUserMessage,
                                messages = if (updatedMessages !== currentUi.messages) updatedMessages else currentSession.messages
                            ),
                            messages = updatedMessages,
                            isStreaming = currentUi.streamingMessage != null || currentUi.isStreaming || isGenerating
                        )
                    }
                ))

                // The session is read again after the update. The user id falls back to
                // UserSession when the player has none. A stream starts only when both that id and
                // this snapshot's user message id are non-blank, so a snapshot without
                // lastUserMessage starts nothing.
                if (isGenerating) {
                    val sessionState = viewModel._uiState.value.session ?: return
                    val sessionId = sessionState.sessionId
                    val userId = sessionState.player.userId ?: UserSession.getCurrentUserId()
                    val userMessageId = lastUserMessage?.id
                    if (userId.isNullOrBlank() || userMessageId.isNullOrBlank()) return
                    viewModel.startResponseStream(userId, sessionId, userMessageId)
                }
            }
        }
    }
}
