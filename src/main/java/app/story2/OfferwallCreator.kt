/*
 * Creates an offerwall document and points the user's offerwallSuid (read by UserSession) at it in one Firestore
 * transaction, so both writes land together or neither does, and returns the new ID.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.tasks.await

object OfferwallCreator {
  private val db = FirebaseFirestore.getInstance()

  suspend fun createOfferwallId(userId: String, offerwallName: String): String {
    val userRef = db.collection(CollectionName.USERS).document(userId)
    val offerwallsRef = db.collection(CollectionName.OFFERWALLS)
    val offerwallId: String? = db.runTransaction { transaction ->
      val newOfferwallId = offerwallsRef.document().id
      transaction.set(
        offerwallsRef.document(newOfferwallId),
        mapOf("userId" to userId, "name" to offerwallName)
      )
      // update fails if the user document is missing, which aborts the transaction and leaves no
      // orphan offerwall.
      transaction.update(userRef, "offerwallSuid", newOfferwallId)
      newOfferwallId
    }.await()
    // The transaction must yield a usable, non-blank ID
    if (offerwallId == null || offerwallId.isBlank()) {
      throw IllegalStateException("Failed to create offerwall ID.")
    }
    return offerwallId
  }
}
