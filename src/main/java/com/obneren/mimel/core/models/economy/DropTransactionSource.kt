/*
 * Lists the origins a transaction can carry, each paired with the lowercase string stored in
 * Firestore.
 */
package com.obneren.mimel.core.models.economy

enum class DropTransactionSource(val rawValue: String) {
    PURCHASE("purchase"),
    AD("ad"),
    CONVERSATION("conversation"),
    IMAGE_GENERATION("image_generation"),
    AI("ai"),
    GIFT("gift"),
    REFERRAL("referral"),
    CHAT_BONUS("chat_bonus"),
    DAILY_BONUS("daily_bonus"),
    MISSION("mission"),
    SYSTEM("system"),
    ADMIN("admin");

    companion object {
        fun fromRaw(raw: String?): DropTransactionSource {
            // Null or unrecognised raw values fall back to ADMIN, so a misspelled source is
            // labelled and classified as an admin entry.
            return entries.firstOrNull { it.rawValue == raw } ?: ADMIN
        }
    }
}
