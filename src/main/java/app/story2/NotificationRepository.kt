/*
 * Reads and updates one user's notification documents in the users/userId/notifications collection
 * in Firestore, suspending on each task with await. Fetching turns documents into items with
 * NotificationItem.fromDocument. Marking as read sets the isRead field to true, either for one id
 * or for a list in a single batch.
 */
package app.story2

import com.google.firebase.firestore.Query
import com.obneren.mimel.core.models.domain.NotificationItem
import kotlinx.coroutines.tasks.await

object NotificationRepository {
    private val firestore = FirebaseAuthProvider.getFirestore()

    suspend fun markNotificationsRead(userId: String, notifications: List<NotificationItem>) {
        // Items that are already read and items with a null or blank id are skipped, so a list
        // where every item is read or has no id makes no Firestore call.
        val unread = notifications.filter { !it.isRead && !it.id.isNullOrBlank() }
        if (unread.isEmpty()) return

        // The batch commits all the updates together. If any referenced document is missing, the
        // whole commit fails and await throws.
        val batch = firestore.batch()
        unread.forEach { item ->
            val ref = firestore.collection("users").document(userId).collection("notifications").document(item.id!!)
            batch.update(ref, "isRead", true)
        }
        batch.commit().await()
    }

    suspend fun markNotificationRead(userId: String, notificationId: String) {
        // A single update of a document that does not exist fails, and await rethrows that
        // failure.
        firestore.collection("users").document(userId)
            .collection("notifications").document(notificationId)
            .update("isRead", true)
            .await()
    }

    suspend fun fetchNotifications(userId: String): List<NotificationItem> {
        val snapshot = firestore.collection("users").document(userId)
            .collection("notifications")
            .orderBy("createdAt", Query.Direction.DESCENDING)
            .limit(100)
            .get()
            .await()
        // Returns the newest 100 items at most, newest first by createdAt. Documents that
        // fromDocument cannot turn into an item are dropped.
        return snapshot.documents.mapNotNull { NotificationItem.fromDocument(it) }
    }
}
