/*
 * Turns a Firestore document snapshot into a notification model, or null when required fields are
 * missing or mistyped; the type string goes through NotificationType.fromFirestoreValue and the
 * Timestamp becomes a Date.
 */
package com.obneren.mimel.core.models.domain

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.Timestamp
import java.util.Date

data class NotificationItem(
    val id: String? = null,
    val type: NotificationType,
    val title: String,
    val body: String,
    val isRead: Boolean = false,
    val createdAt: Date = Date(),
    val metadata: Map<String, String>? = null,
) {
    companion object {
        /**
         * Firestore 文档转 NotificationItem
         * @param document DocumentSnapshot
         * @return NotificationItem?
         */
        @Suppress("UNCHECKED_CAST")
        fun fromDocument(document: DocumentSnapshot): NotificationItem? {
            val data = document.data ?: return null

            // Any unknown type, non-string title or body, or non-Timestamp createdAt returns null
            // from inside the argument list; a missing isRead means unread.
            return NotificationItem(
                id = document.id,
                type = NotificationType.fromFirestoreValue(data["type"] as? String) ?: return null,
                title = data["title"] as? String ?: return null,
                body = data["body"] as? String ?: return null,
                isRead = data["isRead"] as? Boolean ?: false,
                createdAt = (data["createdAt"] as? Timestamp)?.toDate() ?: return null,
                metadata = data["metadata"] as? Map<String, String>
            )
        }
    }
}
