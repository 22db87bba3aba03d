/*
 * Loads a DreamStory from Firestore by id, either from collections shared across users or from one
 * user's stories subcollection. fetchStory checks public stories first and falls back to
 * invitation stories only when a user is signed in. Both functions return null when the document
 * is missing or has no data.
 */
package app.story2

import app.dream.CollectionName
import com.obneren.mimel.core.models.domain.DreamStory
import kotlinx.coroutines.tasks.await

object StoryRepository {
    private val firestore = FirebaseAuthProvider.getFirestore()

    suspend fun fetchStory(storyId: String): DreamStory? {
        val publicDoc = firestore.collection(CollectionName.PUBLIC_STORIES).document(storyId).get().await()
        if (publicDoc.exists()) {
            // A public document that exists returns here even when its data is null, without
            // trying the invitation collection.
            return publicDoc.data?.let {
                DreamStory.fromMap(it, publicDoc.id)
            }
        }

        val uid = UserSession.getCurrentUserId()
        // The uid is not part of the invitation query. It only controls whether the lookup
        // happens, so a signed-out caller can see public stories only.
        if (uid.isNullOrBlank()) return null

        val invitationDoc = firestore.collection(CollectionName.INVITATION_STORIES).document(storyId).get().await()
        if (invitationDoc.exists()) {
            return invitationDoc.data?.let {
                DreamStory.fromMap(it, invitationDoc.id)
            }
        }
        return null
    }

    suspend fun fetchUserStory(storyId: String, uid: String): DreamStory? {
        val doc = firestore.collection(CollectionName.USERS).document(uid)
            .collection("stories").document(storyId).get().await()
        return if (doc.exists()) {
            doc.data?.let { DreamStory.fromMap(it, doc.id) }
        } else {
            null
        }
    }
}
