/*
 * Reads and writes character documents in the Firestore characters collection and keeps a
 * process-wide in-memory map of StoryCharacter objects keyed by characterId. Every successful
 * decode or save is put into that map, and loadCharacter returns the map's entry when the remote
 * read gives nothing usable. Before decoding, both loads copy the document id into the data when
 * it has no characterId. Listing and saving need a signed-in user from UserSession and throw
 * IllegalStateException otherwise.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await
import com.obneren.mimel.core.models.domain.StoryCharacter
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object CharacterRepository {

    private val firestore = FirebaseAuthProvider.getFirestore()
    /**
     * Entries are only ever added or replaced, never removed, so the map holds the latest copy of
     * every id seen since start.
     */
    private val characterCache = ConcurrentHashMap<String, StoryCharacter>()

    fun cacheCharacter(character: StoryCharacter) {
        // Characters with no id are skipped because the id is the map key.
        if (character.characterId.isNullOrEmpty()) return
        characterCache[character.characterId] = character
    }

    fun cacheCharacters(list: List<StoryCharacter>) {
        list.forEach { cacheCharacter(it) }
    }

    // Falls back to the cached copy when the document is missing, undecodable or the fetch fails.
    suspend fun loadCharacter(characterId: String): StoryCharacter? {
        if (characterId.isNullOrEmpty()) return null
        // Read before the fetch so every fallback path returns the last known copy, which may
        // itself be null.
        val cached = characterCache[characterId]
        return try {
            val snapshot = firestore.collection(CollectionName.CHARACTERS)
                .document(characterId)
                .get()
                .await()
            if (!snapshot.exists()) return cached
            val data = snapshot.data ?: return cached
            val map = data.toMutableMap().apply {
                // A document that does not store its own characterId takes the Firestore document
                // id; for example, document "abc" with no such field decodes with characterId
                // "abc".
                if (this["characterId"] == null) {
                    this["characterId"] = snapshot.id
                }
            }
            val decoded = StoryCharacter.fromMap(map)
            if (decoded != null) {
                cacheCharacter(decoded)
                decoded
            } else {
                cached
            }
        } catch (e: Throwable) {
            cached
        }
    }

    /**
     * Returns the current user's characters, newest updatedAt first, at most limit of them.
     * Documents with no data, or that fail to decode, are dropped without error, and the kept ones
     * are cached.
     */
    suspend fun loadCreatorCharacters(limit: Long): List<StoryCharacter> {
        val uid = UserSession.getCurrentUserId()
            ?: throw IllegalStateException("Auth required")

        val snapshot = firestore.collection(CollectionName.CHARACTERS)
            .whereEqualTo("creatorId", uid)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .limit(limit)
            .get()
            .await()

        val results = ArrayList<StoryCharacter>()
        snapshot.documents.forEach { doc ->
            val data = doc.data ?: return@forEach
            val map = data.toMutableMap().apply {
                if (this["characterId"] == null) {
                    this["characterId"] = doc.id
                }
            }
            val decoded = StoryCharacter.fromMap(map)
            if (decoded != null) {
                results.add(decoded)
            }
        }
        cacheCharacters(results)
        return results
    }

    suspend fun saveCharacter(character: StoryCharacter): StoryCharacter {
        val uid = UserSession.getCurrentUserId()
            ?: throw IllegalStateException("Auth required")

        val now = Date()
        // An empty id marks a new character, so a random UUID becomes both the stored id and the
        // document name.
        val characterId = character.characterId.ifEmpty { UUID.randomUUID().toString() }
        val displayName = character.displayName.ifEmpty { character.name }
        // A createdAt at or before the epoch (time <= 0) counts as unset, so the first save stamps
        // it with now and keeps an earlier value otherwise.
        val createdAt = if (character.createdAt.time > 0) character.createdAt else now

        val saved = character.copy(
            characterId = characterId,
            name = displayName,
            createdAt = createdAt,
            updatedAt = now
        )

        // Dates are written as Firestore Timestamps, and creatorId is set to the caller's uid,
        // overriding whatever toMap produced.
        val payload = saved.toMap().toMutableMap().apply {
            this["creatorId"] = uid
            this["createdAt"] = Timestamp(saved.createdAt)
            this["updatedAt"] = Timestamp(saved.updatedAt)
        }

        firestore.collection(CollectionName.CHARACTERS)
            .document(saved.characterId)
            .set(payload, SetOptions.merge())
            .await()

        // The character is cached only after the write succeeds; a failed await throws first and
        // leaves the cache unchanged.
        cacheCharacter(saved)
        return saved
    }
}
