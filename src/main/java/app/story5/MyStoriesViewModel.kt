/*
 * Holds the character profile screen's state and the story lookups it needs. load starts
 * mergeCharacter in viewModelScope, which reads stories through fetchStoryById and
 * loadStoriesForCharacter and writes results into _uiState. Story lookups try the public copy
 * first and then the current user's own copy. Listing queries Firestore's public stories and the
 * user's stories, and merges the two.
 */
package app.story5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.dream.CollectionName
import app.story2.FirebaseAuthProvider
import app.story2.StoryRepository
import app.story2.UserSession
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.DreamStory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.tasks.await

/** A character's profile (route character/{characterId}?storyId=) with the stories it is in. */
class MyStoriesViewModel : ViewModel() {

    private val firestore: FirebaseFirestore = FirebaseAuthProvider.getFirestore()
    /**
     * The state starts as loading with no character, no stories and no error.
     */
    internal val _uiState = MutableStateFlow(CharacterStoriesUiState(true, null, emptyList(), null))
    val uiState: StateFlow<CharacterStoriesUiState> = _uiState

    /**
     * With no public story and no signed-in user, this returns null without asking for a user
     * story.
     */
    internal suspend fun fetchStoryById(storyId: String): DreamStory? {
        StoryRepository.fetchStory(storyId)?.let { return it }
        val currentUserId = UserSession.getCurrentUserId()
        if (currentUserId.isNullOrBlank()) return null
        return StoryRepository.fetchUserStory(storyId, currentUserId)
    }

    /**
     * A given storyId returns just that one story when either lookup finds it. Otherwise, or with
     * no storyId, it falls through to the character queries.
     */
    internal suspend fun loadStoriesForCharacter(
        characterId: String,
        storyId: String?
    ): List<DreamStory> {
        val currentUserId = UserSession.getCurrentUserId()
        if (!storyId.isNullOrBlank()) {
            StoryRepository.fetchStory(storyId)?.let { return listOf(it) }
            if (!currentUserId.isNullOrBlank()) {
                StoryRepository.fetchUserStory(storyId, currentUserId)?.let { return listOf(it) }
            }
        }

        val sessions = mutableListOf<DreamStory>()

        // This fetches at most 10 public stories whose characterIds array contains the id.
        val publicQuery = firestore.collection(CollectionName.PUBLIC_STORIES)
            .whereArrayContains("characterIds", characterId)
            .limit(10)
            .get()

        // Documents with no data, or that fromMap rejects, are skipped.
        publicQuery.await().documents.forEach { doc ->
            val data = doc.data ?: return@forEach
            DreamStory.fromMap(data, doc.id)?.let { sessions.add(it) }
        }

        // Signed-in users also get up to 10 of their own stories, so there are at most 20 before
        // duplicates are removed.
        if (!currentUserId.isNullOrBlank()) {
            val userQuery = firestore.collection(CollectionName.USERS)
                .document(currentUserId)
                .collection("stories")
                .whereArrayContains("characterIds", characterId)
                .limit(10)
                .get()

            userQuery.await().documents.forEach { doc ->
                val data = doc.data ?: return@forEach
                DreamStory.fromMap(data, doc.id)?.let { sessions.add(it) }
            }
        }

        // Duplicates are removed by storyId, keeping the first one seen, so a public story wins
        // over a user story with the same id. Insertion order puts public stories first.
        val unique = LinkedHashMap<String, DreamStory>()
        sessions.forEach { session ->
            if (!unique.containsKey(session.storyId)) {
                unique[session.storyId] = session
            }
        }
        return unique.values.toList()
    }

    fun load(characterId: String, storyId: String?) {
        // Each call starts its own coroutine, which is cancelled when the ViewModel is cleared.
        viewModelScope.launch { mergeCharacter(storyId, characterId) }
    }

    /**
     * Whitespace-only text counts as blank, so ("  ", "Ana") gives "Ana".
     */
    internal fun firstNonBlank(preferred: String, fallback: String): String {
        return if (preferred.isBlank()) fallback else preferred
    }
}
