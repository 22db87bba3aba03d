/*
 * Represents a user's Drop holdings as separate free, premium and paid counts. fromDocument reads
 * them from a Firestore document snapshot, and toMap writes them back with the date stored as a
 * Timestamp.
 */
package com.obneren.mimel.core.models.economy

import com.google.firebase.firestore.DocumentSnapshot
import app.ui.helpers.UiHelpers
import com.google.firebase.Timestamp
import java.util.Date

/**
 * Drop残高モデル
 * パス: userSettings/{userId}
 */
data class DropBalance(
    val id: String? = null, // user ID
    val points: Int = 0, // 無料Drop数
    val premiumPoints: Int = 0, // プレミアムDrop数
    val paidPoints: Int = 0, // 有料Drop数
    val lastUpdatedAt: Date = Date()
) {
    /**
     * Total spendable Drops across the three counts, e.g. 5 free + 2 premium + 10 paid = 17.
     */
    val balance: Int
        get() = points + premiumPoints + paidPoints

    fun toMap(): Map<String, Any> = mapOf(
        "points" to points,
        "premiumPoints" to premiumPoints,
        "paidPoints" to paidPoints,
        "lastUpdatedAt" to Timestamp(lastUpdatedAt)
    )

    companion object {
        fun pathFor(userId: String): String = "userSettings/$userId"

        fun fromDocument(document: DocumentSnapshot): DropBalance {
            val data = document.data ?: emptyMap()

            // Each count becomes 0 when its field is missing or is not a Number. points is read
            // from freeDrops if points itself is unusable, and paidPoints is read from
            // purchasedDrops in the same way. toInt truncates Long or Double values.
            return DropBalance(
                id = document.id,
                points = (data["points"] as? Number)?.toInt()
                    ?: (data["freeDrops"] as? Number)?.toInt()
                    ?: 0,
                premiumPoints = (data["premiumPoints"] as? Number)?.toInt() ?: 0,
                paidPoints = (data["paidPoints"] as? Number)?.toInt()
                    ?: (data["purchasedDrops"] as? Number)?.toInt()
                    ?: 0,
                lastUpdatedAt = UiHelpers.toDateOrNow(data["lastUpdatedAt"])
            )
        }
    }
}
