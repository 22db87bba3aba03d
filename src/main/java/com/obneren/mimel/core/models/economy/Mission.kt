/*
 * Models a mission's counts, reward, completion flags and expiry, and converts it to and from
 * Firestore document data. fromDocument reads a snapshot's field map and fills in defaults for a
 * missing type, period, count or flag, while toMap writes the fields back and leaves out null
 * optional ones. The id comes only from the snapshot and is never written into the map.
 */
package com.obneren.mimel.core.models.economy

import com.google.firebase.firestore.DocumentSnapshot
import app.utils.toDateOrNow
import java.util.Date

data class Mission(
    val id: String,
    val key: String? = null,
    val type: MissionType,
    val periodType: MissionPeriodType,
    val title: String? = null,
    val description: String? = null,
    val requiredCount: Int,
    val currentCount: Int = 0,
    val rewardDrops: Int,
    val isCompleted: Boolean = false,
    val isRewardClaimed: Boolean = false,
    val expiresAt: Date? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date()
) {
    val progress: Double
        get() {
            // A zero or negative requiredCount would make the division meaningless, so progress
            // then depends only on isCompleted.
            if (requiredCount <= 0) return if (isCompleted) 1.0 else 0.0
            // Progress is capped at 1.0, so 7 of 5 gives 1.0 and 2 of 5 gives 0.4.
            return minOf(currentCount.toDouble() / requiredCount, 1.0)
        }

    /**
     * Null key, title, description and expiresAt are left out of the map rather than stored as
     * null entries.
     */
    fun toMap(): Map<String, Any?> = buildMap {
        put("type", type.key)
        put("periodType", periodType.rawValue)
        put("requiredCount", requiredCount)
        put("currentCount", currentCount)
        put("rewardDrops", rewardDrops)
        put("isCompleted", isCompleted)
        put("isRewardClaimed", isRewardClaimed)
        put("createdAt", createdAt)
        put("updatedAt", updatedAt)
        key?.let { put("key", it) }
        title?.let { put("title", it) }
        description?.let { put("description", it) }
        expiresAt?.let { put("expiresAt", it) }
    }

    companion object {
        // Returns null when the document has no data or lacks requiredCount / rewardDrops.
        fun fromDocument(document: DocumentSnapshot): Mission? {
            val data = document.data ?: return null
            // Type and period strings that are missing or unknown fall back through fromRaw to
            // DAILY_LOGIN and DAILY instead of failing the parse.
            val type = MissionType.fromRaw(data["type"] as? String)
            val periodType = MissionPeriodType.fromRaw(data["periodType"] as? String)
            // as? Number accepts any numeric type, and toInt truncates it, so 3.9 becomes 3.
            val requiredCount = (data["requiredCount"] as? Number)?.toInt() ?: return null
            val rewardDrops = (data["rewardDrops"] as? Number)?.toInt() ?: return null

            return Mission(
                id = document.id,
                key = data["key"] as? String,
                type = type,
                periodType = periodType,
                title = data["title"] as? String,
                description = data["description"] as? String,
                requiredCount = requiredCount,
                currentCount = (data["currentCount"] as? Number)?.toInt() ?: 0,
                rewardDrops = rewardDrops,
                isCompleted = data["isCompleted"] as? Boolean ?: false,
                isRewardClaimed = data["isRewardClaimed"] as? Boolean ?: false,
                expiresAt = if (data["expiresAt"] != null) data["expiresAt"].toDateOrNow() else null,
                createdAt = data["createdAt"].toDateOrNow(),
                updatedAt = data["updatedAt"].toDateOrNow()
            )
        }
    }
}
