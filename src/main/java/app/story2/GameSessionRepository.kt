/*
 * Stores and reads game sessions in Firestore, in a "gameSessions" subcollection under the
 * signed-in user's document. Every public call first needs a current user id and returns null,
 * false or an empty list without one. getOrCreateSession uses the story id as the session id, so
 * each user has at most one session per story; it either writes a new document or patches the
 * story and target character through updateSession. Stories come from fetchStory, which tries the
 * user's own copy before the general one and keeps the untranslated story if translation throws.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.game.GamePlayer
import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.tasks.await
import java.util.Date

object GameSessionRepository {
    /**
     * Firestore handle, fetched once when the object is first used and shared by every call.
     */
    private val db = FirebaseAuthProvider.getFirestore()
    /**
     * All story reads in fetchStory go through this reference.
     */
    private val dispatcher: StoryRepository = StoryRepository
    
    /**
     * Merges the given fields into the session document, creating it if absent and leaving fields
     * not in data untouched, then reads the document back so the result shows the stored state.
     */
    suspend fun updateSession(sessionId: String, data: Map<String, Any?>): GameSession? {
        val currentUserId = UserSession.getCurrentUserId() ?: return null
        
        val updateData = data.toMutableMap()
        // Always overwrites any lastUpdated the caller supplied.
        updateData["lastUpdated"] = Date()
        
        val task = db.collection(CollectionName.USERS)
            .document(currentUserId)
            .collection("gameSessions")
            .document(sessionId)
            .set(updateData, SetOptions.merge())
        task.await()
        
        return getSession(sessionId)
    }
    
    suspend fun getSession(id: String): GameSession? {
        val currentUserId = UserSession.getCurrentUserId() ?: return null
        
        // Return null for empty/blank session IDs
        if (id.isBlank()) return null
        
        val snapshot = db.collection(CollectionName.USERS)
            .document(currentUserId)
            .collection("gameSessions")
            .document(id)
            .get().await()
        
        // A document that exists but has no data is parsed from an empty map rather than treated
        // as missing.
        return if (snapshot.exists()) {
            GameSession.fromMap(snapshot.data ?: emptyMap())
        } else null
    }
    
    suspend fun deleteSession(sessionId: String): Boolean {
        val currentUserId = UserSession.getCurrentUserId() ?: return false
        
        val task = db.collection(CollectionName.USERS)
            .document(currentUserId)
            .collection("gameSessions")
            .document(sessionId)
            .delete()
        // Failures surface from await as exceptions; true is returned whenever the delete task
        // completes.
        task.await()
        
        return true
    }
    
    suspend fun getAllSessions(): List<GameSession> {
        val currentUserId = UserSession.getCurrentUserId() ?: return emptyList()
        
        val snapshot = db.collection(CollectionName.USERS)
            .document(currentUserId)
            .collection("gameSessions")
            .orderBy("lastUpdated")
            .get().await()
        
        val sessions = snapshot.documents.mapNotNull { document ->
            document.data?.let { GameSession.fromMap(it) }
        }
        // Stories are fetched one after another in list order; if a fetch returns null, the
        // session keeps the story parsed from its document.
        return coroutineScope {
            sessions.map { session ->
                // Load story for each session
                val story = fetchStory(session.story.storyId)
                story?.let { session.copy(story = it) } ?: session
            }
        }
    }
    
    suspend fun getOrCreateSession(gamePlayer: GamePlayer, storyId: String, targetCharacterId: String?): GameSession? {
        val currentUserId = UserSession.getCurrentUserId() ?: return null
        
        val story = fetchStory(storyId)
        val safeStory = story ?: return null

        // Uses the explicit id if given, otherwise the first Romanceable character; with neither,
        // no session is returned.
        val resolvedTargetId = targetCharacterId
            ?: safeStory.characters.firstOrNull { it.role == CharacterRole.Romanceable }?.characterId
            ?: return null
        
        // The target must match a character in the fetched story, which also supplies the initial
        // romance level.
        val character = safeStory.characters.firstOrNull { it.characterId == resolvedTargetId } ?: return null

        // The session id is the story id, so this lookup finds the user's session for this story.
        val existingSession = getSession(storyId)
        
        if (existingSession == null) {
            // Create new session immediately and save to Firebase
            val session = GameSession(
                sessionId = storyId,
                player = gamePlayer,
                story = safeStory,
                lastInteractedCharacterId = resolvedTargetId,
                romanceLevel = character.initialRomanceLevel.toDouble(),
                createdAt = Date(),
                lastUpdated = Date()
            )
            
            // Convert session to map and save to Firebase
            val sessionData = session.toMap().toMutableMap()
            // allRomanceLevels, messages and currentScene go only into the stored map here; the
            // returned object gets the scene fields through copy below.
            sessionData["allRomanceLevels"] = GameSession.createInitialRomanceLevels(safeStory.characters)
            
            // Add the initial scene data to session data if it exists
            safeStory.initialSceneData?.let { sceneData ->
                sessionData["messages"] = sceneData.messages.map { it.toRawData() }
                sessionData["currentScene"] = sceneData.scene.toMap()
                sessionData["lastUpdated"] = Date()
            }
            
            val task = db.collection(CollectionName.USERS)
                .document(currentUserId)
                .collection("gameSessions")
                .document(storyId)
                .set(sessionData)
            task.await()
            
            // Return the session with the new data applied in memory
            return if (safeStory.initialSceneData != null) {
                session.copy(
                    currentScene = safeStory.initialSceneData.scene,
                    messages = safeStory.initialSceneData.messages
                )
            } else {
                session
            }
        } else {
            // The freshly fetched story replaces the stored one when the two differ by ==.
            val updatedSession = if (existingSession.story == safeStory) existingSession else existingSession.copy(story = safeStory)
            val storyChanged = updatedSession.story != existingSession.story

            // Same target character: nothing is written unless the story changed, and a failed
            // write is ignored so the in-memory session is still returned.
            if (existingSession.lastInteractedCharacterId == resolvedTargetId) {
                if (!storyChanged) return updatedSession
                return try {
                    val storyData = updatedSession.story.toMap()
                    updateSession(storyId, mapOf("story" to storyData))
                    updatedSession
                } catch (error: Throwable) {
                    updatedSession
                }
            }

            // Session exists but character is different - update in Firebase
            val updates = mutableMapOf<String, Any?>("lastInteractedCharacterId" to resolvedTargetId)
            if (storyChanged) {
                updates["story"] = updatedSession.story.toMap()
            }
            // If the re-read returns null, the caller still gets a local copy carrying the new
            // target id.
            return updateSession(storyId, updates) ?: updatedSession.copy(lastInteractedCharacterId = resolvedTargetId)
        }
    }
    
    suspend fun fetchStory(storyId: String): DreamStory? {
        val userId = UserSession.getCurrentUserId()
        if (userId != null) {
            // A story stored for the user takes priority over the general one.
            dispatcher.fetchUserStory(storyId, userId)?.let { storyData ->
                return try {
                    StoryTranslator.translateStory(storyData, storyId)
                } catch (error: Throwable) {
                    storyData
                }
            }
        }

        // Reached when there is no user or the user has no copy of this story.
        val fallbackStory = dispatcher.fetchStory(storyId) ?: return null
        return try {
            StoryTranslator.translateStory(fallbackStory, storyId)
        } catch (error: Throwable) {
            fallbackStory
        }
    }
}
