package com.obneren.mimel.core.models.domain

/**
 * firestoreValue must equal the stored string exactly, so renaming one stops existing documents
 * from parsing.
 */
enum class NotificationType (val firestoreValue: String) {
    // 邀请提醒
    INVITATION("invitation"),
    DROP("drop"),
    // 用户公告
    ANNOUNCEMENT("announcement"),
    // 系统消息
    SYSTEM("system"),
    // chat bonus
    CHAT_BONUS("chat_bonus"),
    // chat bonus，给邀请人的提醒
    CHAT_BONUS_INVITER("chat_bonus_inviter"),
    // referral first bonus
    REFERRAL_FIRST_BONUS("referral_first_bonus"),
    // referral first bonus，给invitee的提醒
    REFERRAL_FIRST_BONUS_INVITEE("referral_first_bonus_invitee");

    companion object {
        /**
         * Firestore 字段 value 转NotificationType
         * @param value String?
         * @return NotificationType?
         */
        fun fromFirestoreValue(value: String?): NotificationType? {
            // Null or blank input never matches an entry.
            if (value == null || value.isBlank()) {
                return null
            }
            // Exact, case-sensitive match; an unknown value gives null.
            return entries.find { it.firestoreValue == value }
        }
    }

    /**
     * 是否是 drop 相关通知
     * @return Boolean
     */
    fun isDropRelated() : Boolean{
        // A new drop-type entry must be listed here, or it falls to false.
        return when (this) {
            DROP -> true
            CHAT_BONUS -> true
            CHAT_BONUS_INVITER -> true
            REFERRAL_FIRST_BONUS -> true
            REFERRAL_FIRST_BONUS_INVITEE -> true
            else -> false
        }
    }
}
