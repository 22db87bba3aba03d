/*
 * Maps a user's settings to and from Firestore: fromDocument falls back to defaults for missing or
 * mistyped fields, and toMap writes no ad reward fields.
 */
package com.obneren.mimel.core.models.domain

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.Timestamp
import java.util.Date

data class UserSettings(
    val developer: Boolean = false,
    val customApiBaseUrl: String? = null,
    val adRewardCount: Int = 0,
    val adRewardWindowStartAt: Date? = null
) {
    fun toMap(): Map<String, Any> {
        return mutableMapOf<String, Any>("developer" to developer).apply {
            // A null URL is omitted from the map, not stored as null.
            customApiBaseUrl?.let { put("customApiBaseUrl", it) }
        }
    }

    companion object {
        fun fromDocument(document: DocumentSnapshot): UserSettings {
            val data = document.getData().orEmpty()
            // Ad reward fields sit in a nested adReward map; count accepts any Number, e.g. 3.7
            // becomes 3.
            val adReward = data["adReward"] as? Map<*, *>
            return UserSettings(
                developer = data["developer"] as? Boolean ?: false,
                customApiBaseUrl = data["customApiBaseUrl"] as? String,
                adRewardCount = (adReward?.get("count") as? Number)?.toInt() ?: 0,
                adRewardWindowStartAt = (adReward?.get("windowStartAt") as? Timestamp)?.toDate()
            )
        }
    }
}
