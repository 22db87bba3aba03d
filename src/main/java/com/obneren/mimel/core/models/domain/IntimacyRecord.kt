/*
 * Tracks one user's intimacy points and achieved milestone keys toward one character as a
 * Firestore document. fromDocument reads a snapshot into a record and toMap writes the fields
 * back, while create builds a zero-point record for a new user and character pair. pathFor and
 * create both join userId and characterId with an underscore, but fromDocument keeps whatever
 * document id it was read from.
 */
package com.obneren.mimel.core.models.domain

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import app.utils.AppUtils.toDateOrNow
import java.util.Date

/**
 * 親密度記錄
 * 用戶與特定角色的親密度達成狀態
 */
data class IntimacyRecord(
    val id: String, // 格式：{userId}_{characterId}
    val userId: String,
    val characterId: String,
    val totalPoints: Int = 0, // 總親密度點數
    val achievedMilestones: List<String> = emptyList(), // 已達成的里程碑鍵值
    val lastUpdatedAt: Date = Date(),
) {
    companion object {
        /**
         * Uses the same underscore-joined key as create, so user u1 and character c9 give
         * intimacy/u1_c9.
         */
        fun pathFor(userId: String, characterId: String): String {
            return "intimacy/${userId}_${characterId}"
        }

        fun fromDocument(document: DocumentSnapshot): IntimacyRecord? {
            val data = document.data ?: return null
            // A missing or non-string userId or characterId makes the whole record null, while
            // every other field falls back to a default instead.
            val userId = data["userId"] as? String ?: return null
            val characterId = data["characterId"] as? String ?: return null

            // Any Number type for totalPoints is truncated by toInt, non-string entries in the
            // milestone list are silently dropped, and lastUpdatedAt is passed through
            // toDateOrNow.
            return IntimacyRecord(
                id = document.id,
                userId = userId,
                characterId = characterId,
                totalPoints = (data["totalPoints"] as? Number)?.toInt() ?: 0,
                achievedMilestones = (data["achievedMilestones"] as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                lastUpdatedAt = toDateOrNow(data["lastUpdatedAt"]),
            )
        }

        /**
         * 建立新的親密度記錄
         */
        fun create(userId: String, characterId: String): IntimacyRecord {
            return IntimacyRecord(
                id = "${userId}_${characterId}",
                userId = userId,
                characterId = characterId,
                totalPoints = 0,
                achievedMilestones = emptyList(),
                lastUpdatedAt = Date(),
            )
        }
    }

    /**
     * id is not written because it lives in the document id, and lastUpdatedAt is stored as a
     * Firestore Timestamp rather than a Date.
     */
    fun toMap(): Map<String, Any?> {
        return mapOf(
            "userId" to userId,
            "characterId" to characterId,
            "totalPoints" to totalPoints,
            "achievedMilestones" to achievedMilestones,
            "lastUpdatedAt" to Timestamp(lastUpdatedAt),
        )
    }
}
