/*
 * Keeps each story under the signed-in user and, depending on its visibility, copies it into a
 * shared collection, with every call going through the one firestore instance. User-scoped calls
 * resolve the user first through requireUserId, so they throw before touching Firestore when
 * nobody is signed in. Deletes remove the user copy first, then clean up the shared copies and
 * covers.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Firestore CRUD for [DreamStory].
 * Mirrors each saved story to the user's stories subcollection and, depending on
 * its visibility, to the public or invitation stories collection.
 */
object StoryRepository2 {
    val firestore: FirebaseFirestore = FirebaseAuthProvider.getFirestore()

    /**
     * Throws IllegalStateException when UserSession reports no current user.
     */
    fun requireUserId(): String =
        UserSession.getCurrentUserId() ?: throw IllegalStateException("Auth required")


    suspend fun saveStory(story: DreamStory): DreamStory {
        val uid = requireUserId()
        val storyId = story.storyId
        val userDoc = firestore.collection(CollectionName.USERS).document(uid)
        val privateRef = userDoc.collection("stories").document(storyId)
        val publicRef = firestore.collection(CollectionName.PUBLIC_STORIES).document(storyId)
        val invitationRef = firestore.collection(CollectionName.INVITATION_STORIES).document(storyId)

        // Starts from the story's own map and overrides the identity, timestamp and derived
        // fields; the view, like and play counters are set to 0 only when toMap left them out.
        val payload = story.toMap().toMutableMap().apply {
            put("uid", uid)
            put("storyId", storyId)
            put("createdAt", Timestamp(story.createdAt))
            put("updatedAt", Timestamp(story.updatedAt))
            put("isPublic", story.visibility == StoryVisibility.Public)
            put("characterIds", story.characters.map { it.characterId })
            if (get("viewCount") == null) put("viewCount", 0)
            if (get("likeCount") == null) put("likeCount", 0)
            if (get("playCount") == null) put("playCount", 0)
            // A null or blank hash stores FieldValue.delete() in place of a value.
            if (story.accessPasswordHash.isNullOrBlank()) {
                put("accessPasswordHash", FieldValue.delete())
            } else {
                put("accessPasswordHash", story.accessPasswordHash)
            }
        }

        // The batch commits the user copy and any shared copy together, so they are written all or
        // none.
        firestore.batch().apply {
            set(privateRef, payload, SetOptions.merge())
            // Stories with any other visibility get only the user copy.
            if (story.visibility == StoryVisibility.Public) {
                set(publicRef, payload, SetOptions.merge())
            } else if (story.visibility == StoryVisibility.Invitation) {
                set(invitationRef, payload, SetOptions.merge())
            }
            commit().await()
        }
        // Returns the input as given; the uid and Timestamp fields exist only in the stored
        // payload.
        return story
    }

    suspend fun getStory(storyId: String): DreamStory? {
        val uid = requireUserId()
        val snap = firestore.collection(CollectionName.USERS)
            .document(uid)
            .collection("stories")
            .document(storyId)
            .get()
            .await()
        // A missing document and a document with null data both yield null.
        if (!snap.exists()) return null
        return DreamStory.fromMap(snap.data ?: return null, snap.id)
    }


    /**
     * Returns the newest public stories by createdAt, at most limit of them; documents with null
     * data are skipped.
     */
    suspend fun getPublicStories(limit: Long): List<DreamStory> {
        val snap = firestore.collection(CollectionName.PUBLIC_STORIES)
            .whereEqualTo("visibility", StoryVisibility.Public.rawValue)
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(limit)
            .get()
            .await()
        return snap.documents.mapNotNull { doc ->
            DreamStory.fromMap(doc.data ?: return@mapNotNull null, doc.id)
        }
    }

    suspend fun deletePublicStory(storyId: String) {
        val ref = firestore.collection(CollectionName.PUBLIC_STORIES).document(storyId)
        // Deletes only after a read confirms the document exists, so a missing id does nothing.
        if (ref.get().await().exists()) {
            ref.delete().await()
        }
    }

    suspend fun deleteInvitationStory(storyId: String) {
        val ref = firestore.collection(CollectionName.INVITATION_STORIES).document(storyId)
        if (ref.get().await().exists()) {
            ref.delete().await()
        }
    }

    suspend fun deleteStory(storyId: String) {
        val uid = requireUserId()
        firestore.collection(CollectionName.USERS)
            .document(uid)
            .collection("stories")
            .document(storyId)
            .delete()
            .await()
        // Each cleanup runs in runCatching, so the next cleanup still runs after a failure; the
        // failures are then thrown to the caller, a cancellation first.
        val failures = listOf(
            runCatching { deletePublicStory(storyId) },
            runCatching { deleteInvitationStory(storyId) },
            runCatching { StoryCoverUploader.deleteStoryCovers(storyId) }
        ).mapNotNull { it.exceptionOrNull() }
        val first = failures.firstOrNull { it is CancellationException } ?: failures.firstOrNull()
        if (first != null) {
            failures.filter { it !== first }.forEach { first.addSuppressed(it) }
            throw first
        }
    }

    /**
     * Reads the user's whole stories subcollection, with no ordering or limit.
     */
    suspend fun getUserStories(): List<DreamStory> {
        val uid = requireUserId()
        val snap = firestore.collection(CollectionName.USERS)
            .document(uid)
            .collection("stories")
            .get()
            .await()
        return snap.documents.mapNotNull { doc ->
            DreamStory.fromMap(doc.data ?: return@mapNotNull null, doc.id)
        }
    }
}
