/*
 * Invitation codes for invitation-only stories: one document per code in invitationCodes, keyed
 * by the code itself, in the shape InvitationCode.fromDocument reads.
 */
package app.story3

import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.InvitationCode
import kotlinx.coroutines.tasks.await

object InvitationRepository {
    const val COLLECTION = "invitationCodes"

    /** Creates a code for the signed-in creator's story; storyKey is the story's language. */
    suspend fun create(storyId: String, storyKey: String): InvitationCode {
        val uid = UserSession.getCurrentUserId() ?: throw IllegalStateException("Auth required")
        val code = InvitationCode(
            id = InvitationCode.generateRandomCode(),
            storyId = storyId,
            creatorId = uid,
        )
        FirebaseFirestore.getInstance().collection(COLLECTION).document(code.id!!).set(
            mapOf(
                "storyId" to code.storyId,
                "creatorId" to code.creatorId,
                "createdAt" to Timestamp(code.createdAt),
                "usageCount" to code.usageCount,
                "language" to storyKey,
            )
        ).await()
        return code
    }
}
