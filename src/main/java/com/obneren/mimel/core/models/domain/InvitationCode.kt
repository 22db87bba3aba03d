/*
 * Represents a creator's invitation code for a story, with an optional expiry time and usage cap,
 * stored in Firestore. fromDocument and toMap convert between a snapshot and a field map, and
 * toMap leaves out the optional fields when they are null. isValid decides whether the code is
 * usable from the current time and the usage count. generateRandomCode draws an 8-character code
 * from a SecureRandom held in the companion object.
 */
package com.obneren.mimel.core.models.domain

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import java.security.SecureRandom
import java.util.Date

/**
 * 邀請碼模型
 * 用於生成和管理創作者邀請碼
 */
data class InvitationCode(
    val id: String? = null,
    val storyId: String,              // 推廣的故事ID
    val creatorId: String,            // 創作者ID
    val createdAt: Date = Date(),     // 創建時間
    val expiresAt: Date? = null,      // 過期時間（可選）
    val usageLimit: Int? = null,      // 使用次數限制（可選，null = 無限制）
    val usageCount: Int = 0,          // 已使用次數
) {
    companion object {
        /**
         * A single SecureRandom instance, created once with the companion object and reused for
         * every generated code.
         */
        private val random = SecureRandom()

        /**
         * 從Firestore文檔建立InvitationCode物件
         * 期望的Firestore結構：
         * ```
         * ├── storyId: String
         * ├── creatorId: String
         * ├── createdAt: Timestamp
         * ├── expiresAt: Timestamp (可選)
         * ├── usageLimit: Int (可選)
         * └── usageCount: Int
         * ```
         */
        fun fromDocument(document: DocumentSnapshot): InvitationCode? {
            val data = document.data ?: return null

            val storyId = data["storyId"] as? String ?: return null
            val creatorId = data["creatorId"] as? String ?: return null
            // A missing or non-Timestamp createdAt falls back to the time of reading, not to any
            // stored value.
            val createdAt = (data["createdAt"] as? Timestamp)?.toDate() ?: Date()

            val expiresAt = (data["expiresAt"] as? Timestamp)?.toDate()
            // Any Number is accepted and truncated by toInt, so a stored 5.0 becomes 5, and an
            // absent value stays null, meaning no limit.
            val usageLimit = (data["usageLimit"] as? Number)?.toInt()
            val usageCount = (data["usageCount"] as? Number)?.toInt() ?: 0

            return InvitationCode(
                id = document.id,
                storyId = storyId,
                creatorId = creatorId,
                createdAt = createdAt,
                expiresAt = expiresAt,
                usageLimit = usageLimit,
                usageCount = usageCount,
            )
        }

        /**
         * 生成8位隨機邀請碼
         * 格式：大寫字母+數字組合，避免容易混淆的字符（如0/O, 1/I/l）
         */
        fun generateRandomCode(): String {
            val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789" // 排除0, O, 1, I, l
            val length = 8
            // Each of the 8 characters is chosen independently from the 32-symbol alphabet, which
            // gives 32^8 (2^40) possible codes.
            return (1..length).map {
                chars[random.nextInt(chars.length)]
            }.joinToString("")
        }
    }

    /**
     * 檢查邀請碼是否有效
     */
    fun isValid(): Boolean {
        // 檢查過期時間
        if (expiresAt != null && Date().after(expiresAt)) {
            // The check uses a strict after, so a code is still valid at the exact instant that
            // equals expiresAt.
            return false
        }

        // 檢查使用次數限制
        if (usageLimit != null && usageCount >= usageLimit) {
            // A count equal to the limit already makes the code invalid: with a limit of 3, a
            // count of 3 fails and a count of 2 passes.
            return false
        }

        return true
    }

    /**
     * 轉換為Map供Firestore使用
     */
    fun toMap(): Map<String, Any> {
        // The four required fields are always written.
        val map = mutableMapOf<String, Any>(
            "storyId" to storyId,
            "creatorId" to creatorId,
            "createdAt" to Timestamp(createdAt),
            "usageCount" to usageCount,
        )

        // A null expiry or limit is left out rather than stored as null, and fromDocument reads an
        // absent key back as no expiry or no limit.
        expiresAt?.let { map["expiresAt"] = Timestamp(it) }
        usageLimit?.let { map["usageLimit"] = it }

        return map
    }
}
