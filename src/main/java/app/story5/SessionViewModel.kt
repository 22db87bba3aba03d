package app.story5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The stories tab's orders: last played first, by story title, or highest romance level first. */
enum class SortOrder { Recent, Title, Intimacy }

/**
 * The sessions list (stories tab): loads the signed-in user's game sessions when built, and
 * deletes, marks read and resumes them.
 */
class SessionViewModel : ViewModel() {
    private val _state = MutableStateFlow(MyStoriesUiState(true, emptyList(), null))
    val state: StateFlow<MyStoriesUiState> = _state

    /** The writable state the jobs update. */
    fun getUiState(): MutableStateFlow<MyStoriesUiState> = _state

    init {
        loadSessions()
    }

    fun loadSessions() {
        viewModelScope.launch(Dispatchers.IO) { LoadSessionListJob(this@SessionViewModel).run() }
    }

    fun deleteSession(sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) { DeleteSessionJob(sessionId, this@SessionViewModel).run() }
    }

    /**
     * Resumes a session with its last character, or the story's first one: marks its last message
     * read and calls onOpen(storyId, characterId). Without any character nothing opens.
     */
    fun openSession(session: GameSession, onOpen: (String, String) -> Unit) {
        val characterId = session.lastInteractedCharacterId
            ?: session.story.characters.firstOrNull()?.characterId ?: return
        session.messages.lastOrNull()?.let { message ->
            val messageId = message.id
            viewModelScope.launch(Dispatchers.IO) { UpdateLastReadJob(session, messageId, this@SessionViewModel).run() }
        }
        onOpen(session.story.storyId, characterId)
    }
}
