/*
 * Holds one drop ledger entry and converts it to and from a Firestore field map. fromDocument
 * reads a snapshot leniently, returning null only when the data is absent or userId is not a
 * String; every other bad field gets a default. toMap writes the fields back and leaves out the
 * null ones. The id comes from the snapshot's document id and is never put into the map.
 */
package com.obneren.mimel.core.models.economy

import app.ui.helpers.UiHelpers
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

/**
 * amount is signed, and the classification extensions read its sign together with type to decide
 * earned versus spent.
 */
data class DropTransaction(
    val id: String? = null,
    val userId: String,
    val type: DropTransactionType,
    val source: DropTransactionSource,
    val amount: Int,
    val timestamp: Date = Date(),
    val referenceId: String? = null,
    val pointType: String? = null,
    val reason: String? = null,
    val metadata: Map<String, String>? = null
) {
    companion object {
        fun pathFor(transactionId: String): String = "drop_transactions/$transactionId"
        fun queryPathFor(userId: String): String = "drop_transactions?userId=$userId"

        fun fromDocument(document: DocumentSnapshot): DropTransaction? {
            val data = document.data ?: return null
            val userId = data["userId"] as? String ?: return null
            // A missing or unknown type or source does not fail parsing, because fromRaw maps it
            // to EARN or ADMIN.
            val typeRaw = data["type"] as? String
            val sourceRaw = data["source"] as? String
            return DropTransaction(
                id = document.id,
                userId = userId,
                type = DropTransactionType.fromRaw(typeRaw),
                source = DropTransactionSource.fromRaw(sourceRaw),
                amount = (data["amount"] as? Number)?.toInt() ?: 0,
                timestamp = UiHelpers.toDateOrNow(data["timestamp"]),
                referenceId = data["referenceId"] as? String,
                pointType = data["pointType"] as? String,
                reason = data["reason"] as? String,
                metadata = (data["metadata"] as? Map<*, *>)?.mapNotNull { (k, v) ->
                    val key = k as? String ?: return@mapNotNull null
                    // A metadata entry whose key or value is not a String is dropped on its own,
                    // so {"a":"x","b":3} becomes {"a":"x"}.
                    val value = v as? String ?: return@mapNotNull null
                    key to value
                }?.toMap()
            )
        }
    }

    fun toMap(): Map<String, Any> = buildMap {
        put("userId", userId)
        put("type", type.rawValue)
        put("source", source.rawValue)
        put("amount", amount)
        // Date is wrapped in a Firestore Timestamp, and fromDocument reads it back through
        // UiHelpers.toDateOrNow.
        put("timestamp", Timestamp(timestamp))
        // Null optional fields are omitted rather than written as null.
        referenceId?.let { put("referenceId", it) }
        pointType?.let { put("pointType", it) }
        reason?.let { put("reason", it) }
        metadata?.let { put("metadata", it) }
    }
}
