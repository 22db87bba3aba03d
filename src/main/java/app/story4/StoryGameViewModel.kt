/*
 * Keeps the story game screen's state in one GameUiState flow and changes it through
 * compare-and-set updates. loadStory runs createSession, then asks the server for a first scene
 * only when the session it left in state has no messages and no scene. Replies arrive through two
 * Firestore snapshot listeners, both handled by StreamResponseHandler: mode 0 on the
 * response-stream document and mode 1 on the user's session document. Drop balance and
 * reply-assist usage are read from the user settings document and copied into the state. The
 * companion holds pure helpers that merge a streamed message into a list, split narrator text into
 * narration and dialogue segments, and judge whether a generation is still running.
 */
package app.story4

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.character.CharacterMatcher
import app.character.ParsedTextSegment
import app.character.SegmentType
import app.character.TextUtils2
import app.dream.CollectionName
import app.story2.AnalyticsTracker
import app.story2.ChatActionHandler
import app.story2.FirebaseAuthProvider
import app.story2.GameSessionRepository
import app.story2.MimelApiClient
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.api.GenerateInitialSceneRequest
import com.obneren.mimel.core.models.api.GenerateScenesRequest
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.ResponseStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.util.Date
import kotlin.math.abs

/**
 * The story game: one session (users/{uid}/gameSessions/{storyId}), its messages and the reply
 * stream, the suggestions and the drop balance. The jobs live in this file and in the extension
 * files beside it (CreateSessionCoroutine, SendMessageCoroutine, GenerateSuggestionsCoroutine,
 * RefreshSuggestionsCoroutine, SaveSessionCoroutine, StartSessionCoroutine, StreamResponseHandler,
 * StoryLoadCoroutine).
 */
class StoryGameViewModel : ViewModel() {
    companion object {
        /** Drops one message costs (checked before sending), and the free reply-assist uses a day
         *  (also the drop cost of a paid suggestion). */
        internal const val MAX_MESSAGES = 10
        /**
         * Remaining reply-assist uses that loadReplyAssistUsage reports when the settings document
         * or its usage map is missing, when the stored reset moment has passed, or when the read
         * fails.
         */
        internal const val DEFAULT_USAGE_LIMIT = 5
        
        /**
         * Merges a streamed message into context. It returns context unchanged when not streaming
         * or when message is null. Otherwise the last entry that isSameMessage matches is replaced
         * by message, and every other matching entry is dropped. With no match, message is
         * appended. Example: [a, u, b, u'] where u and u' both match gives [a, b, message].
         */
        internal fun upsertMessage(
            context: List<GameMessage>,
            message: GameMessage?,
            isStreaming: Boolean
        ): List<GameMessage> {
            if (!isStreaming || message == null) return context

            val targetId = message.id
            val targetText = message.text.trim()
            val targetAction = message.action?.trim() ?: ""
            val targetCharacter = message.character
            val targetTime = message.timestamp.time

            // indexOfLast puts the replacement at the latest position of a matching entry, so
            // earlier duplicates are the ones removed.
            val existingIndex = context.indexOfLast { m -> isSameMessage(targetId, targetText, targetAction, targetCharacter, targetTime, m) }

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
        
        /**
         * Equal ids match at once, and two null ids count as equal. Otherwise only user messages
         * can match. Trimmed text is compared when the target has text, else the trimmed action.
         * The message then needs the same character or a timestamp within 5000 ms. Example: target
         * "Hi" at 10000 ms and a user message "Hi " at 13000 ms from another character differ by
         * 3000 ms, so they match.
         */
        internal fun isSameMessage(
            targetId: String?,
            targetText: String,
            targetAction: String,
            targetCharacter: String?,
            targetTime: Long,
            m: GameMessage
        ): Boolean {
            if (m.id == targetId) return true
            val isUserMsg = CharacterMatcher.isSelfMessage(m) || m.isUser == true
            if (!isUserMsg) return false

            val isTextMatch = if (targetText.isNotEmpty()) m.text.trim() == targetText else (m.action?.trim() ?: "") == targetAction
            if (!isTextMatch) return false

            val isCharMatch = m.character == targetCharacter
            val isTimeMatch = abs(m.timestamp.time - targetTime) < 5000L

            return isCharMatch || isTimeMatch
        }
        
        /**
         * Sets parsedSegments on each message that splitNarration splits and keeps the rest as
         * they are. Order and count are unchanged.
         */
        internal fun parseMessages(messages: List<GameMessage>): List<GameMessage> {
            if (messages.isEmpty()) return messages
            
            return messages.map { m ->
                val segs = splitNarration(m.character, m.text)
                if (segs != null && segs.isNotEmpty()) m.copy(parsedSegments = segs) else m
            }.toList()
        }
        
        /**
         * Returns null for blank text or when character is not a narrator name. With no
         * bracket-pattern match, the text is parsed line by line. Otherwise each match is treated
         * as a speaker marker, and its group 1 gives the speaker.
         */
        internal fun splitNarration(
            character: String?,
            text: String
        ): List<ParsedTextSegment>? {
            if (text.isBlank()) return null
            if (!isNarratorName(character)) return null

            val pattern = TextUtils2.bracketPattern
            val matches = pattern.findAll(text).toList()
            // Line mode example, with Alice not a narrator name: "Rain falls.\nAlice: 「Hi」\nIt
            // stops." gives NARRATION "Rain falls.", DIALOGUE "Hi" by Alice, then NARRATION "It
            // stops.". Empty lines are skipped.
            if (matches.isEmpty()) {
                val segs = mutableListOf<ParsedTextSegment>()
                val narrBuf = StringBuilder()
                for (raw in text.split("\n")) {
                    val line = raw.trim()
                    if (line.isEmpty()) continue
                    // The first ASCII colon is used, and the full-width colon is tried only when
                    // there is none. Any line with a colon is read as speaker and content, even
                    // prose that merely contains a colon.
                    var idx = line.indexOf(':')
                    if (idx < 0) idx = line.indexOf('：')
                    
                    if (idx >= 0) {
                        // Pending narration is flushed before a speaker line, so narration and
                        // dialogue keep their order in the text.
                        if (narrBuf.isNotEmpty()) {
                            val nt = narrBuf.toString().trim()
                            if (nt.isNotEmpty()) {
                                segs.add(ParsedTextSegment(SegmentType.NARRATION, nt, null))
                            }
                            narrBuf.setLength(0)
                        }
                        val speaker = line.substring(0, idx).trim()
                        val content = line.substring(idx + 1).trim()
                        // Narrator-speaker lines join the buffer, so consecutive narrator and
                        // plain lines become one NARRATION segment joined with single spaces.
                        if (isNarratorName(speaker)) {
                            narrBuf.append(content).append(' ')
                        } else {
                            // Strips the corner quotation marks from dialogue but keeps any other
                            // quote characters.
                            val dialogueContent = content.replace("\u300c", "").replace("\u300d", "")
                            segs.add(ParsedTextSegment(SegmentType.DIALOGUE, dialogueContent, speaker))
                        }
                    } else {
                        narrBuf.append(line).append(' ')
                    }
                }
                // Flushes narration left after the last line.
                if (narrBuf.isNotEmpty()) {
                    val nt = narrBuf.toString().trim()
                    if (nt.isNotEmpty()) {
                        segs.add(ParsedTextSegment(SegmentType.NARRATION, nt, null))
                    }
                }
                return if (segs.isNotEmpty()) segs else null
            }

            // Marker mode: each marker's content runs from the marker's end to the next marker's
            // start, or to the end of the text for the last marker.
            val segments = mutableListOf<ParsedTextSegment>()

            var i = 0
            // End of the content of the most recently processed marker
            var contentEnd = 0
            matches.forEach { m ->
                val speaker = (m.groupValues.getOrNull(1)?.trim() ?: "")
                val markerStart = m.range.first
                val markerEnd = m.range.last + 1
                // Only text before the first marker becomes leading narration. Example: markers at
                // 2..4 and 8..10 in a 13-character text give narration from 0 to 2, then contents
                // 5..8 and 11..13.
                if (i == 0 && markerStart > 0) {
                    val narration = text.substring(0, markerStart).trim()
                    if (narration.isNotEmpty()) {
                        segments.add(ParsedTextSegment(SegmentType.NARRATION, narration, null))
                    }
                }
                val contentStart = markerEnd
                contentEnd = if (i < matches.size - 1) matches[i + 1].range.first else text.length
                // A marker directly followed by the next marker yields no segment.
                if (contentStart < contentEnd) {
                    val content = text.substring(contentStart, contentEnd).trim()
                    if (content.isNotEmpty()) {
                        // Content under a narrator-named marker becomes NARRATION without a
                        // speaker. Other markers give DIALOGUE with the corner quotes removed.
                        if (isNarratorName(speaker)) {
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

            // Null when every piece trimmed to nothing.
            return segments.ifEmpty { null }
        }
        
        /**
         * True only for GENERATING. A missing updatedAt counts as still running. Otherwise the
         * status counts for under 60 s after updatedAt: 59 s ago gives true, 61 s gives false.
         */
        internal fun isGenerating(status: ResponseStatus?, updatedAt: Date?): Boolean {
            if (status != ResponseStatus.GENERATING) return false
            if (updatedAt == null) return true
            val elapsedMs = System.currentTimeMillis() - updatedAt.time
            return elapsedMs < 60_000L
        }
        
        /**
         * Keeps only the entries whose key is a String. Values pass through unchanged, including
         * null.
         */
        internal fun filterStringKeys(map: Map<*, *>): Map<String, Any?> {
            return map.mapNotNull { (k, v) -> (k as? String)?.let { key -> key to v } }.toMap()
        }
    
        /** The id of the response-stream document of one reply: {userId}_{sessionId}_{messageId}. */
        fun streamDocumentId(userId: String, sessionId: String, messageId: String): String =
            "${userId}_${sessionId}_${messageId}"
    }

    /**
     * All writes go through updateState, or through update in clearError, so concurrent changes
     * are not lost.
     */
    internal val _uiState = MutableStateFlow(GameUiState())
    val uiState: StateFlow<GameUiState> = _uiState
    /** The same flow, under the name the extension files use. */
    internal val state: MutableStateFlow<GameUiState> get() = _uiState

    internal val firestore = FirebaseAuthProvider.getFirestore()
    /** The response-stream document followed now, or null. */
    internal var activeStreamKey: String? = null
    /**
     * Set together with activeStreamKey in startResponseStream and cleared together in
     * cancelResponseStream. A non-null value means a response stream is followed.
     */
    internal var responseSubscription: ListenerRegistration? = null
    /**
     * Replaced by attachSessionListener and removed by release.
     */
    internal var sessionListener: ListenerRegistration? = null
    /** Last applied seq of the followed stream document, and the text built from it so far. */
    internal var lastEventIndex: Int = -1
    internal var lastEventId: String = ""
    /** Set while a paid (forced) suggestion request runs, so its answer is not put behind the paywall. */
    internal var isActive: Boolean = false
    /**
     * Instance aliases of the companion constants for the extension files.
     */
    internal val maxMessages get() = MAX_MESSAGES
    internal val defaultUsageLimit get() = DEFAULT_USAGE_LIMIT
    /**
     * "storyId/characterId" of the last loadStory. reload splits it at the first slash, so
     * characterId keeps any later slashes.
     */
    private var loadedKey: String? = null
    /**
     * A new loadStory cancels this job before starting its own.
     */
    private var loadJob: Job? = null

    /**
     * The balance and reply-assist usage load once when the ViewModel is created; the balance then
     * follows the settings document (startSessionCoroutine).
     */
    init {
        // Balance then usage load one after the other. startSessionCoroutine runs in its own
        // coroutine, so neither waits on the other.
        viewModelScope.launch {
            refreshBalance()
            loadReplyAssistUsage()
        }
        viewModelScope.launch { startSessionCoroutine() }
    }

    /** Opens the story with the character: gets or creates the session, and asks the first scene of a fresh one. */
    fun loadStory(storyId: String, characterId: String) {
        val key = "$storyId/$characterId"
        // For the same story and character with a session already in state, only the session
        // listener is attached again, for example after onScreenDisposed removed it. Nothing is
        // recreated.
        if (key == loadedKey && _uiState.value.session != null) {
            attachSessionListener(_uiState.value.session!!)
            return
        }
        loadedKey = key
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            createSession(storyId, characterId)
            // generateInitialScene returns at once when the session already has messages or a
            // scene, so reopening a played story only loads it.
            _uiState.value.session?.let { generateInitialScene(it) }
        }
    }

    /** Opens the loaded story again (after a failed load); force also when its session is loaded. */
    fun reload(force: Boolean) {
        // Does nothing when no story was loaded. With force, loadedKey is cleared so loadStory
        // skips its shortcut.
        val (storyId, characterId) = loadedKey?.split("/", limit = 2) ?: return
        if (force) loadedKey = null
        loadStory(storyId, characterId)
    }

    /** The suggestion sheet's Retry after a failed request: asks the suggestions again. */
    fun retry() {
        // The error is cleared before asking again, so the sheet leaves its error state while the
        // request runs.
        updateState { it.copy(suggestionsErrorResId = null) }
        loadSuggestions()
    }

    /** The screen left composition: the listeners stop (loadStory attaches them again). */
    fun onScreenDisposed() {
        release()
    }

    fun selectCharacter(characterId: String) {
        // The state changes even with no session. The server write's failure is swallowed by
        // runCatching.
        updateState { it.copy(selectedCharacterId = characterId) }
        val session = _uiState.value.session ?: return
        viewModelScope.launch {
            runCatching { GameSessionRepository.updateSession(session.sessionId, mapOf("lastInteractedCharacterId" to characterId)) }
        }
    }

    /** Opens the reply suggestions: free while the daily quota lasts, else the payment confirmation. */
    fun loadSuggestions() {
        val session = _uiState.value.session ?: return
        viewModelScope.launch { generateSuggestionsCoroutine(false, session) }
    }

    /** The sheet's refresh: pays for suggestions once confirmation is asked, else asks next-scene ideas. */
    fun refreshSuggestions() {
        val session = _uiState.value.session ?: return
        viewModelScope.launch {
            // The payment-confirmation flag picks the paid request (force = true). Without it,
            // next-scene ideas are asked.
            if (_uiState.value.showSuggestionPaymentConfirmation) {
                generateSuggestionsCoroutine(true, session)
            } else {
                refreshSuggestionsCoroutine()
            }
        }
    }

    /** Saves the birth year with the age confirmation on the user's profile. */
    fun confirmAge(year: Int) {
        val uid = UserSession.getCurrentUserId() ?: return
        val profile = UserSession.userProfile.value ?: UserProfile(id = uid)
        // Uses years only, so a birth year exactly 18 below the current year counts as adult
        // whatever the birthday.
        val age = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year
        val updated = profile.copy(birthYear = year, isAdult = age >= 18, ageConfirmedAt = Date())
        UserSession.saveUserProfile(updated) { result ->
            result.exceptionOrNull()?.let { e -> updateState { it.copy(errorMessage = e.message) } }
            // The profile flow gets the confirmed profile, so the age check is not asked again.
            if (result.isSuccess) UserSession.cacheDisplayName(updated)
        }
    }

    fun dismissDropInsufficient() {
        updateState { it.copy(dropInsufficientInfo = null) }
    }

    /** Leaves the story: its session is deleted, so it starts afresh next time. */
    fun exitStory() {
        // Listeners are released and loadedKey cleared before storyLoadCoroutine runs, so a later
        // loadStory starts over. A failure of that coroutine is ignored.
        val session = _uiState.value.session ?: return
        release()
        loadedKey = null
        viewModelScope.launch { runCatching { storyLoadCoroutine(session.sessionId) } }
    }

    fun clearError() {
        // Clears both the shortfall info and the error message in one atomic update.
        _uiState.update { it.copy(dropInsufficientInfo = null, errorMessage = null) }
    }

    /** Follows the reply to messageId through its response-stream document (see streamDocumentId). */
    internal fun streamKey(userId: String, sessionId: String, messageId: String) {
        startResponseStream(userId, sessionId, messageId)
    }

    fun startResponseStream(userId: String, sessionId: String, messageId: String) {
        val newKey = streamDocumentId(userId, sessionId, messageId)
        // Calling again for the same reply while subscribed does nothing, so the listener is not
        // reattached.
        if (activeStreamKey == newKey && responseSubscription != null) return
        // cancelResponseStream clears activeStreamKey and the event counters, so it must run
        // before the new key is set.
        cancelResponseStream()
        activeStreamKey = newKey
        updateState { it.copy(isStreaming = true) }
        // Mode 0 handles response-stream snapshots. attachSessionListener uses mode 1 for the
        // session document.
        val handler = StreamResponseHandler(this, 0)
        responseSubscription = firestore.collection(CollectionName.RESPONSE_STREAMS).document(newKey)
            .addSnapshotListener(handler)
    }

    internal fun cancelResponseStream() {
        responseSubscription?.remove()
        responseSubscription = null
        activeStreamKey = null
        lastEventIndex = -1
        lastEventId = ""
    }

    /** Listens to the user's copy of the session (StreamResponseHandler mode 1). */
    internal fun attachSessionListener(session: GameSession) {
        val uid = UserSession.getCurrentUserId() ?: return
        // The previous listener is removed first, so at most one session listener is attached.
        sessionListener?.remove()
        sessionListener = firestore.collection(CollectionName.USERS).document(uid)
            .collection("gameSessions").document(session.sessionId)
            .addSnapshotListener(StreamResponseHandler(this, 1))
    }

    /**
     * Removes both listeners but leaves isStreaming and the rest of the state as they are.
     */
    fun release() {
        cancelResponseStream()
        sessionListener?.remove()
        sessionListener = null
    }

    internal fun saveSession(session: GameSession) {
        // Saving runs on the IO dispatcher. A failure is only printed and never reaches the state.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { saveSessionCoroutine(session) }.onFailure { it.printStackTrace() }
        }
    }

    fun generateNextScene(isRefresh: Boolean) {
        val session = _uiState.value.session ?: return
        // While a suggestion request is loading, further calls are ignored.
        if (_uiState.value.isLoadingSuggestions) {
            return
        }
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingSuggestions = true, suggestionsErrorResId = null) }
            // Current suggestions are sent as previousSuggestions only on a refresh. Both startId
            // and gameSessionId carry the session id, and currentScene is read from the state, not
            // from the captured session.
            val previousSuggestions = if (isRefresh) _uiState.value.suggestions else null
            MimelApiClient.generateScenes(
                GenerateScenesRequest(
                    startId = session.sessionId,
                    gameSessionId = session.sessionId,
                    currentScene = _uiState.value.session?.currentScene,
                    isRefresh = isRefresh,
                    previousSuggestions = previousSuggestions
                )
            ).onSuccess { response ->
                _uiState.update { it.copy(isLoadingSuggestions = false, suggestions = response.suggestions) }
            }.onFailure { error ->
                _uiState.update {
                    it.copy(
                        isLoadingSuggestions = false,
                        suggestionsErrorResId = R.string.error_loading_suggestions,
                        errorMessage = error.message
                    )
                }
            }
        }
    }

    internal suspend fun generateInitialScene(session: GameSession) {
        // Only a session with no messages and no current scene gets a first scene.
        if (session.messages.isNotEmpty() || session.currentScene != null) {
            return
        }
        updateState { it.copy(isLoading = true) }
        val title = session.story.title.trim()
        if (title.isNotEmpty()) {
            AnalyticsTracker.logEvent(android.os.Bundle().apply { putString("story_title", title) }, "conversation_start")
        }
        // A thrown error clears loading, shows the message and ends the call without touching the
        // session.
        val response = runCatching {
            MimelApiClient.generateInitialScene(GenerateInitialSceneRequest(sessionId = session.sessionId), ChatActionHandler.V2)
        }.getOrElse { e ->
            updateState { it.copy(isLoading = false, errorMessage = e.message) }
            return
        }
        val result = response.data
        if (response.success && result != null) {
            val responseMessages = parseMessages(result.messages)
            // Captured inside the transform. updateState may run the transform more than once, and
            // the value from the last run is the one stored, so the saved session matches the
            // state.
            var updatedSession: GameSession? = null
            updateState { state ->
                updatedSession = state.session?.copy(
                    currentScene = result.currentScene,
                    messages = responseMessages
                )
                // The parsed messages replace both the state's list and the session's list. An
                // earlier shortfall notice is cleared.
                state.copy(isLoading = false, session = updatedSession, messages = responseMessages, dropInsufficientInfo = null)
            }
            // userBalance is preferred, and balance is used only when it is null.
            result.dropInfo?.let { dropInfo -> updateBalance(dropInfo.userBalance ?: dropInfo.balance) }
            // Saving happens only if a session was in state when the update ran.
            updatedSession?.let { saveSession(it) }
        } else {
            updateState { it.copy(isLoading = false, errorMessage = response.error?.message) }
        }
    }

    /**
     * A null balance leaves the shown balance unchanged.
     */
    fun updateBalance(balance: Int?) {
        balance?.let { value ->
            updateState { it.copy(dropBalance = value) }
        }
    }

    /** The drop balance of userSettings/{uid} (DropBalance.pathFor). */
    internal suspend fun fetchBalance(userId: String): DropBalance =
        DropBalance.fromDocument(firestore.collection(CollectionName.USER_SETTINGS).document(userId).get().await())

    suspend fun refreshBalance() {
        val userId = UserSession.getCurrentUserId() ?: return
        // A failed read leaves the shown balance as it was.
        updateBalance(runCatching { fetchBalance(userId) }.getOrNull()?.balance)
    }

    /**
     * Without a user, or when the balance cannot be read, it returns true and lets the action go
     * on. Example: required 10 with a balance of 7 stores info with 10 required and 7 current, and
     * returns false.
     */
    suspend fun checkBalance(required: Int, actionType: DropInsufficientInfo.ActionType): Boolean {
        val userId = UserSession.getCurrentUserId() ?: return true
        val balance = runCatching { fetchBalance(userId) }.getOrNull()?.balance ?: return true
        updateBalance(balance)
        // A shortfall is reported through dropInsufficientInfo, which dismissDropInsufficient resets.
        if (balance < required) {
            updateState {
                it.copy(dropInsufficientInfo = DropInsufficientInfo(actionType = actionType, requiredDrops = required, currentDrops = balance))
            }
            return false
        }
        return true
    }

    /**
     * Stores the remaining uses in the state and returns them. The result is null only when no
     * user is signed in.
     */
    suspend fun loadReplyAssistUsage(): Int? {
        val userId = UserSession.getCurrentUserId() ?: return null
        return runCatching {
            val doc = firestore.collection(CollectionName.USER_SETTINGS).document(userId).get().await()
            @Suppress("UNCHECKED_CAST")
            val usageMap = doc.data?.get("replyAssistUsage") as? Map<String, Any?>
            // A missing document or usage map gives the default limit.
            if (!doc.exists() || usageMap == null) {
                updateState { it.copy(replyAssistRemainingUses = DEFAULT_USAGE_LIMIT) }
                return@runCatching DEFAULT_USAGE_LIMIT
            }
            val resetDate = (usageMap["lastResetedDate"] as? Timestamp)?.toDate() ?: Date(0)
            // lastResetedDate is treated as the moment the quota resets. While now is before it,
            // the stored remainingUses holds, else the default applies. A missing date becomes
            // Date(0), which always gives the default.
            val isSameDay = Date().before(resetDate)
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
     * Applies transform in a compare-and-set loop and retries while another writer changed the
     * value in between. Because transform can run several times, it should not have effects beyond
     * its result.
     */
    internal fun updateState(transform: (GameUiState) -> GameUiState) {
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
        // Listeners and the live reply stream are released here so they do not outlive the
        // ViewModel. (Leaving the screen alone keeps the stream: the reply still lands.)
        release()
        // Marks the client's current active stream, if any, as cancelled and cancels its event
        // source.
        MimelApiClient.activeStream?.let { stream ->
            stream.isCancelled = true
            stream.eventSource?.cancel()
        }
    }
}
