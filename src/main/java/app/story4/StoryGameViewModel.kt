package app.story4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.character.CharacterMatcher
import app.character.ParsedTextSegment
import app.character.SegmentType
import app.character.TextUtils2
import app.dream.CollectionName
import app.firebase.await
import app.firebase.collection
import app.story2.Analytics
import app.story2.AnalyticsEvent
import app.story2.ChatActionHandler
import app.story2.DropEconomyService
import app.story2.FirestoreProvider
import app.story2.MimelApiClient
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.R
import com.obneren.mimel.core.models.api.GenerateInitialSceneRequest
import com.obneren.mimel.core.models.api.GenerateInitialSceneResponse
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.ResponseStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.math.abs

class StoryGameViewModel : ViewModel() {
    companion object {
        private const val MAX_MESSAGES = 10
        private const val DEFAULT_USAGE_LIMIT = 5
        
        private fun upsertMessage(
            context: List<GameMessage>,
            message: GameMessage?,
            isStreaming: Boolean
        ): List<GameMessage> {
            // Nothing is merged unless a stream is active and has a message, so the list is
            // returned unchanged otherwise.
            if (!isStreaming || message == null) return context

            val targetId = message.id
            val targetText = message.text.trim()
            val targetAction = message.action?.trim() ?: ""
            val targetCharacter = message.character
            val targetTime = message.timestamp.time

            // Matching is by id first, then by content, so a streamed copy and its persisted copy
            // count as one entry even when their ids differ.
            val existingIndex = context.indexOfLast { m -> StoryGameViewModel.isSameMessage(targetId, targetText, targetAction, targetCharacter, targetTime, m) }

            // The last match takes the new message in its position, and any earlier matches are
            // dropped. For example, [A, B, A'] with A' matching the target becomes [B, target].
            val updatedContext = if (existingIndex != -1) {
                context.mapIndexed { index, m ->
                    if (index == existingIndex) message
                    else if (isSameMessage(targetId, targetText, targetAction, targetCharacter, targetTime, m)) null
                    else m
                }.filterNotNull()
            } else {
                context + message
            }

            return updatedContext
        }
        
        private fun isSameMessage(
            targetId: String?,
            targetText: String,
            targetAction: String,
            targetCharacter: String?,
            targetTime: Long,
            m: GameMessage
        ): Boolean {
            if (m.id == targetId) return true
            // Only self or user messages may match by content. Other messages match only on an
            // exact id.
            val isModelMsg = CharacterMatcher.isSelfMessage(m) || m.isUser == true
            if (!isModelMsg) return false

            // When the target has no text, the trimmed action is compared instead, so action-only
            // messages can still be deduplicated.
            val isTextMatch = if (targetText.isNotEmpty()) m.text.trim() == targetText else (m.action?.trim() ?: "") == targetAction
            if (!isTextMatch) return false

            val isCharMatch = m.character == targetCharacter
            // The content must match, plus either the same character or timestamps less than 5 s
            // apart. For example, 12 000 ms and 15 500 ms differ by 3 500 ms, which counts as a
            // match.
            val isTimeMatch = abs(m.timestamp.time - targetTime) < 5000L

            return isCharMatch || isTimeMatch
        }
        
        private fun parseMessages(messages: List<GameMessage>): List<GameMessage> {
            if (messages.isEmpty()) return messages
            
            return messages.map { m ->
                val segs = splitNarration(m.character, m.text)
                if (segs != null && segs.isNotEmpty()) m.copy(segments = segs) else m
            }.toList()
        }
        
        private fun splitNarration(
            character: String?,
            text: String
        ): List<ParsedTextSegment>? {
            if (text.isBlank()) return null
            // Only narrator or system messages are split into segments. Character lines keep their
            // raw text.
            if (!(CharacterMatcher.isNarratorOrSystemName(character) || CharacterMatcher.isSystemName(character))) return null

            val pattern = TextUtils2.bracketPattern
            val matches = pattern.findAll(text).toList()
            // Without bracket markers, the text is parsed line by line as "Speaker: content". The
            // ASCII colon is tried before the full-width one.
            if (matches.isEmpty()) {
                val segs = mutableListOf<ParsedTextSegment>()
                val narrBuf = StringBuilder()
                for (raw in text.split("\n")) {
                    val line = raw.trim()
                    if (line.isEmpty()) continue
                    var idx = line.indexOf(':')
                    if (idx < 0) idx = line.indexOf('：')
                    
                    // Narration lines collect in narrBuf, joined by spaces. The buffer is flushed
                    // as one segment before each dialogue line and at the end. For example, "Rain
                    // falls.\nWind.\nAki: 「Go」" gives NARRATION "Rain falls. Wind." and DIALOGUE
                    // "Go" by Aki, when Aki is not a narrator name.
                    if (idx >= 0) {
                        if (narrBuf.isNotEmpty()) {
                            val nt = narrBuf.toString().trim()
                            if (nt.isNotEmpty()) {
                                segs.add(ParsedTextSegment(SegmentType.NARRATION, nt, null))
                            }
                            narrBuf.setLength(0)
                        }
                        val speaker = line.substring(0, idx).trim()
                        val content = line.substring(idx + 1).trim()
                        // A line labelled with a narrator or system name joins the narration run
                        // instead of becoming dialogue.
                        if (CharacterMatcher.isNarratorOrSystemName(speaker)) {
                            narrBuf.append(content).append(' ')
                        } else {
                            // The corner quotes are stripped, so dialogue segments hold only the
                            // spoken words.
                            val dialogueContent = content.replace("\u300c", "").replace("\u300d", "")
                            segs.add(ParsedTextSegment(SegmentType.DIALOGUE, dialogueContent, speaker))
                        }
                    } else {
                        narrBuf.append(line).append(' ')
                    }
                }
                if (narrBuf.isNotEmpty()) {
                    val nt = narrBuf.toString().trim()
                    if (nt.isNotEmpty()) {
                        segs.add(ParsedTextSegment(SegmentType.NARRATION, nt, null))
                    }
                }
                // This returns null rather than an empty list, so parseMessages keeps the original
                // message untouched.
                return if (segs.isNotEmpty()) segs else null
            }

            val segments = mutableListOf<ParsedTextSegment>()

            var i = 0
            // End of the content of the most recently processed marker
            var contentEnd = 0
            matches.forEach { m ->
                val speaker = (m.groupValues.getOrNull(1)?.trim() ?: "")
                val markerStart = m.range.first
                val markerEnd = m.range.last + 1
                // Any text before the first marker becomes a leading narration segment.
                if (i == 0 && markerStart > 0) {
                    val narration = text.substring(0, markerStart).trim()
                    if (narration.isNotEmpty()) {
                        segments.add(ParsedTextSegment(SegmentType.NARRATION, narration, null))
                    }
                }
                val contentStart = markerEnd
                // Each marker's content runs to the start of the next marker, or to the end of the
                // text for the last marker.
                contentEnd = if (i < matches.size - 1) matches[i + 1].range.first else text.length
                if (contentStart < contentEnd) {
                    val content = text.substring(contentStart, contentEnd).trim()
                    if (content.isNotEmpty()) {
                        if (CharacterMatcher.isNarratorOrSystemName(speaker)) {
                            segments.add(ParsedTextSegment(SegmentType.NARRATION, content, null))
                        } else {
                            val dialogueContent = content.replace("\u300c", "").replace("\u300d", "")
                            segments.add(ParsedTextSegment(SegmentType.DIALOGUE, dialogueContent, speaker))
                        }
                    }
                }
                i++
            }

            if (contentEnd < text.length) {
                val tail = text.substring(contentEnd).trim()
                if (tail.isNotEmpty()) {
                    segments.add(ParsedTextSegment(SegmentType.NARRATION, tail, null))
                }
            }

            return segments.ifEmpty { null }
        }
        
        private fun isGenerating(status: ResponseStatus?, updatedAt: Date?): Boolean {
            if (status != ResponseStatus.GENERATING) return false
            // A GENERATING status without updatedAt counts as live. With a timestamp, it counts as
            // live only within 60 s of that time, so a stalled stream stops being applied.
            if (updatedAt == null) return true
            val elapsedMs = System.currentTimeMillis() - updatedAt.time
            return elapsedMs < 60_000L
        }
        
        private fun filterStringKeys(map: Map<*, *>): Map<String, Any?> {
            // Entries whose key is not a String are dropped.
            return map.mapNotNull { (k, v) -> (k as? String)?.let { key -> key to v } }.toMap()
        }
    }
    
    private val _uiState = MutableStateFlow(
        GameUiState(isLoading = true)
    )
    val uiState: StateFlow<GameUiState> = _uiState
    
    private val firestore = FirestoreProvider.firestore()
    private var streamKey: String? = null
    private var responseSubscription: ListenerRegistration? = null
    private var sceneSubscription: ListenerRegistration? = null
    private var lastEventIndex: Int = -1
    private var lastEventId: String = ""
    private var isActive: Boolean = false
    
    data class GameUiState(
        val isLoading: Boolean = true,
        val isStreaming: Boolean = false,
        val isLoadingSuggestions: Boolean = false,
        val session: GameSession? = null,
        val messages: List<GameMessage> = emptyList(),
        val streamingMessage: GameMessage? = null,
        val suggestions: List<ScenePowerRating> = emptyList(),
        val suggestionsErrorResId: Int? = null,
        val errorMessage: String? = null,
        val dropBalance: Int? = null,
        val dropInsufficientInfo: DropInsufficientInfo? = null,
        val selectedCharacterId: String? = null,
        val replyAssistRemainingUses: Int? = null,
        val showSuggestionPaymentConfirmation: Boolean = false
    )
    
    fun startResponseStream(sessionId: String, characterId: String, characterName: String) {
        val newKey = "${sessionId}_${characterId}_${characterName}"
        /**
         * Calling again for the same session, character and name while subscribed does nothing, so
         * the listener is not reattached.
         */
        if (streamKey == newKey && responseSubscription != null) return
        
        cancelResponseStream()
        streamKey = newKey
        /**
         * A new stream starts reading its events from index 0.
         */
        lastEventIndex = -1
        lastEventId = ""
        
        val docRef = collection(firestore, CollectionName.RESPONSE_STREAMS).document(newKey)
        responseSubscription = docRef.addSnapshotListener { snapshot, error ->
            error?.printStackTrace()
            if (snapshot?.exists() != true) {
                return@addSnapshotListener
            }
            
            // A missing or unrecognised status is treated as IDLE, so its events are ignored.
            val status = snapshot.getString("status").let { name ->
                ResponseStatus.entries.firstOrNull { it.name == name } ?: ResponseStatus.IDLE
            }
            // Without a messageId, the stream key doubles as the message id.
            val messageId = snapshot.getString("messageId") ?: newKey
            val updatedAt = snapshot.getTimestamp("updatedAt")?.toDate()
            val generating = isGenerating(status, updatedAt)
            val eventsRaw = snapshot.get("events") as? List<*>
            val eventPayloads = if (generating && eventsRaw != null) {
                val newEvents = mutableListOf<Map<String, Any?>>()
                // Only entries after lastEventIndex are read, so each snapshot applies only events
                // not seen before. Entries that are not maps are skipped.
                val start = lastEventIndex + 1
                for (i in start until eventsRaw.size) {
                    val e = eventsRaw[i] as? Map<*, *> ?: continue
                    newEvents.add(filterStringKeys(e))
                }
                if (newEvents.isNotEmpty()) {
                    // The index only advances when at least one usable event was collected.
                    lastEventIndex = eventsRaw.size - 1
                }
                newEvents
            } else {
                emptyList()
            }
            
            val shouldUseEvents = generating && eventPayloads.isNotEmpty()
            
            if (shouldUseEvents) {
                eventPayloads.forEach { event ->
                    val eventType = event["eventType"] as? String
                    
                    // An event counts as an append either by eventType "append" or by the form
                    // type "event" with content.
                    val isAppend = eventType == "append" || 
                        (event["type"] as? String == "event" && event["content"] != null)
                    
                    if (isAppend) {
                        val append = event["payload"] as? String ?: (event["content"] as? String ?: "")
                        // Empty chunks are ignored, so they neither reset nor bump the streaming
                        // message.
                        if (append.isNotEmpty()) {
                            val current = uiState.value.streamingMessage
                            // An append extends the current streaming text. Any other event
                            // replaces the whole text.
                            val updatedContent = (current?.text ?: "") + append
                            _uiState.update { 
                                it.copy(
                                    isStreaming = true,
                                    streamingMessage = GameMessage(
                                        id = messageId,
                                        text = updatedContent,
                                        character = characterName,
                                        characterId = characterId,
                                        isUser = false,
                                        timestamp = Date()
                                    )
                                )
                            }
                        }
                    } else {
                        val fullContent = event["payload"] as? String ?: (event["content"] as? String ?: "")
                        if (fullContent.isNotEmpty()) {
                            _uiState.update {
                                it.copy(
                                    isStreaming = true,
                                    streamingMessage = GameMessage(
                                        id = messageId,
                                        text = fullContent,
                                        character = characterName,
                                        characterId = characterId,
                                        isUser = false,
                                        timestamp = Date()
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
    
    private fun cancelResponseStream() {
        responseSubscription?.remove()
        responseSubscription = null
        // The key is cleared so the next startResponseStream call always resubscribes.
        streamKey = null
        lastEventIndex = -1
        lastEventId = ""
    }
    
    fun clearError() {
        _uiState.update { it.copy(dropInsufficientInfo = null) }
    }

    /**
     * The balance and reply-assist usage load once when the ViewModel is created.
     */
    init {
        viewModelScope.launch {
            refreshBalance()
            loadReplyAssistUsage()
        }
    }

    fun release() {
        // The shared stream is flagged as cancelled before its event source is closed, and the
        // global reference is cleared.
        MimelApiClient.activeStream?.let { stream ->
            stream.isCancelled = true
            stream.eventSource?.cancel()
            stream.eventSource = null
        }
        MimelApiClient.activeStream = null
        cancelResponseStream()
        sceneSubscription?.remove()
        sceneSubscription = null
        
        // Clear streaming state
        updateState {
            it.copy(
                isStreaming = false,
                streamingMessage = null
            )
        }
    }

    private fun saveSession(session: GameSession) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Only these fields are written. Segments are not stored and are derived again by
                // parsing.
                val data = mapOf(
                    "messages" to session.messages.map { msg ->
                        mapOf(
                            "id" to msg.id,
                            "text" to msg.text,
                            "character" to msg.character,
                            "characterId" to msg.characterId,
                            "isUser" to msg.isUser,
                            "timestamp" to Timestamp(msg.timestamp)
                        )
                    },
                    "updatedAt" to Timestamp(Date())
                )

                collection(FirestoreProvider.firestore(), CollectionName.GAME_SESSIONS)
                    .document(session.sessionId)
                    .update(data)
                    .await()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    fun generateNextScene(isRefresh: Boolean) {
        val session = _uiState.value.session ?: return
        // A request already in flight blocks a new one.
        if (_uiState.value.isLoadingSuggestions) {
            return
        }
        
        viewModelScope.launch(Dispatchers.IO) {
            
            _uiState.update {
                it.copy(
                    isLoadingSuggestions = true,
                    suggestionsErrorResId = null
                )
            }

            // With no player character, the API is not called and the dedicated message is shown
            // instead.
            if (session.story.playerCharacterId.isEmpty()) {
                _uiState.update {
                    it.copy(
                        isLoadingSuggestions = false,
                        suggestionsErrorResId = R.string.scene_suggestions_no_unknown_character,
                        errorMessage = null
                    )
                }
                return@launch
            }

            // The current suggestions are sent only on refresh.
            val previousSuggestions = if (isRefresh) {
                _uiState.value.suggestions
            } else {
                null
            }

            MimelApiClient.generateScenes(
                GenerateScenesRequest(
                    startId = session.sessionId,
                    gameSessionId = session.sessionId,
                    currentScene = session.currentScene,
                    isRefresh = isRefresh,
                    previousSuggestions = previousSuggestions
                )
            ).onSuccess { response ->
                _uiState.update {
                    it.copy(
                        isLoadingSuggestions = false,
                        suggestions = response.suggestions
                    )
                }
            }.onFailure { error ->
                val suggestionError = if (
                    error is StoryGameMissingPlayerCharacterException ||
                    error.errorCodeIs(ErrorCode.INTERNAL_ERROR)
                ) {
                    R.string.scene_suggestions_no_unknown_character
                } else {
                    null
                }
                _uiState.update {
                    it.copy(
                        isLoadingSuggestions = false,
                        suggestionsErrorResId = suggestionError,
                        errorMessage = if (suggestionError != null) null else error.userMessage()
                    )
                }
            }
        }
    }
    
    private suspend fun generateInitialScene(session: GameSession) {
        // This runs only for a fresh session with no messages and no current scene.
        if (session.messages.isNotEmpty() || session.currentScene != null) {
            return
        }
        
        updateState { it.copy(isLoading = true) }
        
        Analytics.logEvent(session.story.storyId, session.story.uid, AnalyticsEvent.ConversationStart)

        val response = MimelApiClient.generateInitialScene(
            request = GenerateInitialSceneRequest(sessionId = session.sessionId),
            actionHandler = ChatActionHandler.V2
        )

        if (response.success && response.data != null) {
            val result = response.data as GenerateInitialSceneResponse
            val characterNames = session.story.characters.map { it.name }
            val responseMessages = parseMessages(result.messages)
            var updatedSession: GameSession? = null
            // updatedSession is assigned inside the transform. Because updateState may retry, the
            // last assignment matches the state that was committed.
            updateState { state ->
                updatedSession = state.session?.copy(
                    currentScene = result.currentScene,
                    messages = responseMessages
                )
                state.copy(
                    isLoading = false,
                    session = updatedSession,
                    messages = responseMessages,
                    dropInsufficientInfo = null
                )
            }

            result.dropInfo?.let { dropInfo ->
                updateBalance(dropInfo.userBalance ?: dropInfo.balance)
            }

            // Nothing is saved when the state held no session.
            updatedSession?.let { saveSession(it) }
        } else {
            updateState {
                it.copy(
                    isLoading = false,
                    errorMessage = response.error?.message
                )
            }
        }
    }

    fun updateBalance(balance: Int?) {
        // A null balance keeps the previously shown value.
        balance?.let { value ->
            updateState { it.copy(dropBalance = value) }
        }
    }

    suspend fun refreshBalance() {
        val userId = UserSession.currentUserId() ?: return
        val balance = runCatching {
            DropEconomyService.fetchBalance(userId)
        }.getOrNull()?.balance
        updateBalance(balance)
    }

    suspend fun checkBalance(required: Int, actionType: DropInsufficientInfo.ActionType): Boolean {
        // This returns true when there is no user or the balance cannot be fetched, so the action
        // is not blocked.
        val userId = UserSession.currentUserId() ?: return true
        val balance = runCatching {
            DropEconomyService.fetchBalance(userId)
        }.getOrNull()?.balance ?: return true
        updateBalance(balance)
        // A shortfall is reported through dropInsufficientInfo, which clearError resets.
        if (balance < required) {
            updateState {
                it.copy(
                    dropInsufficientInfo = DropInsufficientInfo(
                        actionType = actionType,
                        requiredDrops = required,
                        currentBalance = balance
                    )
                )
            }
            return false
        }
        return true
    }

    suspend fun loadReplyAssistUsage(): Int? {
        val userId = UserSession.currentUserId() ?: return null
        return runCatching {
            val doc = collection(firestore, CollectionName.USER_SETTINGS)
                .document(userId)
                .get()
                .await()
            // A missing document, a missing map or any failure all fall back to the default limit
            // of 5.
            if (!doc.exists()) {
                updateState { it.copy(replyAssistRemainingUses = DEFAULT_USAGE_LIMIT) }
                return@runCatching DEFAULT_USAGE_LIMIT
            }
            val usageMap = doc.data?.get("replyAssistUsage") as? Map<String, Any?>
            if (usageMap == null) {
                updateState { it.copy(replyAssistRemainingUses = DEFAULT_USAGE_LIMIT) }
                return@runCatching DEFAULT_USAGE_LIMIT
            }
            // A missing timestamp becomes the epoch, so the stored count is never used.
            val resetDate = (usageMap["lastResetedDate"] as? Timestamp)?.toDate() ?: Date(0)
            val now = Date()
            // The stored remaining count applies only while the current time is before the stored
            // timestamp. Otherwise the full limit of 5 is used.
            val isSameDay = now.compareTo(resetDate) < 0
            val remainingUses = if (isSameDay) {
                (usageMap["remainingUses"] as? Number)?.toInt() ?: DEFAULT_USAGE_LIMIT
            } else {
                DEFAULT_USAGE_LIMIT
            }
            updateState { it.copy(replyAssistRemainingUses = remainingUses) }
            remainingUses
        }.getOrElse {
            updateState { it.copy(replyAssistRemainingUses = DEFAULT_USAGE_LIMIT) }
            DEFAULT_USAGE_LIMIT
        }
    }

    /**
     * This is a compare-and-set loop, so transform may run more than once and must tolerate being
     * repeated.
     */
    private fun updateState(transform: (GameUiState) -> GameUiState) {
        while (true) {
            val current = _uiState.value
            val updated = transform(current)
            if (_uiState.compareAndSet(current, updated)) {
                break
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Listeners and the active stream are released here so they do not outlive the ViewModel.
        release()
    }
}
