/*
 * Holds one user's progress on one mission and converts it to and from a Firestore field map.
 * toMap writes the same six keys that fromDocument reads back, so a renamed key must change in
 * both.
 */
package com.obneren.mimel.core.models.economy

import app.utils.toDateOrNow
import com.google.firebase.firestore.DocumentSnapshot
import java.util.Date

/**
 * 使用者的任務進度資料
 */
data class UserMissionProgress(
    val userId: String,
    val missionId: String,
    val currentCount: Int = 0,
    val isCompleted: Boolean = false,
    val isRewardClaimed: Boolean = false,
    val updatedAt: Date = Date()
) {
    /** 轉換為 Map */
    fun toMap(): Map<String, Any?> = mapOf(
        "userId" to userId,
        "missionId" to missionId,
        "currentCount" to currentCount,
        "isCompleted" to isCompleted,
        "isRewardClaimed" to isRewardClaimed,
        "updatedAt" to updatedAt
    )

    companion object {
        /** 從文件建立 UserMissionProgress，缺少 userId 或 missionId 時回傳 null */
        fun fromDocument(document: DocumentSnapshot): UserMissionProgress? {
            // A snapshot with no data, such as one for a missing document, yields null rather than
            // a default record.
            val map = document.getData() ?: return null
            // A missing or non-string id returns null from the whole function. Other fields fall
            // back to defaults, and currentCount accepts any Number, so a stored Long 3 becomes
            // Int 3.
            return UserMissionProgress(
                userId = map["userId"] as? String ?: return null,
                missionId = map["missionId"] as? String ?: return null,
                currentCount = (map["currentCount"] as? Number)?.toInt() ?: 0,
                isCompleted = map["isCompleted"] as? Boolean ?: false,
                isRewardClaimed = map["isRewardClaimed"] as? Boolean ?: false,
                updatedAt = map["updatedAt"].toDateOrNow()
            )
        }
    }
}
