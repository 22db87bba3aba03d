/*
 * Turns a transaction into display text: a date string, a description, a signed amount and a free
 * or purchased label. displayDescription tries an ordered chain of exact reason matches, an
 * offerwall prefix, a resource lookup from a "token:action" reason and a per-source string. It
 * ends with the raw reason or an unknown label. dropTypeLabel relies on dropDisplayType, which
 * prefers pointType over source. All localised text comes from the Context passed in.
 */
@file:JvmName("DropTransactionUiKt")

package com.obneren.mimel.core.models.economy

import android.content.Context
import com.obneren.mimel.R
import java.text.SimpleDateFormat
import java.util.Locale

fun DropTransaction.formattedDate(): String {
    // A new formatter is built on each call and uses the default locale and time zone. The H
    // pattern gives 0–23 hours without padding, for example 9:05 rather than 09:05.
    val formatter = SimpleDateFormat("yyyy/MM/dd H:mm", Locale.getDefault())
    return formatter.format(timestamp)
}

fun DropTransaction.displayDescription(context: Context): String {
    val reasonText = reason
    if (!reasonText.isNullOrBlank()) {
        // These are exact, case-sensitive matches, and any other reason falls through to the
        // checks below.
        when (reasonText) {
            "chat_bonus" -> return context.getString(R.string.transaction_chat_bonus)
            "welcome_bonus" -> return context.getString(R.string.transaction_welcome_bonus)
            "AI画像生成" -> return context.getString(R.string.transaction_ai_image_generation)
            "AI会話（ストリーミング）" -> return context.getString(R.string.transaction_ai_conversation_streaming)
            "返信候補生成" -> return context.getString(R.string.transaction_reply_suggestion)
            "初回シーン生成" -> return context.getString(R.string.transaction_initial_scene)
            "AIカバー画像生成" -> return context.getString(R.string.transaction_ai_cover_image)
        }
    }

    val lowerReason = reason?.trim()?.lowercase()
    // The check ignores case after trimming, so " Offerwall_x" also matches.
    if (!lowerReason.isNullOrBlank() && lowerReason.startsWith("offerwall")) {
        return context.getString(R.string.transaction_mission_offerwall)
    }

    if (!reasonText.isNullOrBlank() && reasonText.contains(":")) {
        // limit = 2 splits only at the first colon, so "ai:chat:x" gives token "ai" and action
        // "chat:x".
        val parts = reasonText.split(":", limit = 2)
        if (parts.size == 2) {
            val token = parts[0]
            val action = parts[1]
            // Keys are tried in this order and looked up by name at runtime. For example,
            // "ai:chat" tries transaction_ai_chat, then ai_chat, then transaction_chat.
            val localizedCandidates = listOf("transaction_${token}_${action}", "${token}_$action", "transaction_$action")
            for (key in localizedCandidates) {
                val localized = context.localizedStringOrNull(key)
                if (!localized.isNullOrBlank()) {
                    return localized
                }
            }
            // When no key resolves, an "ai" token still gets the generic AI label, and other
            // tokens fall through to the source fallback.
            if (token == "ai") {
                return context.getString(R.string.transaction_ai)
            }
        }
    }

    val fallbackText = when (source) {
        DropTransactionSource.CONVERSATION -> context.getString(R.string.transaction_conversation)
        DropTransactionSource.IMAGE_GENERATION -> context.getString(R.string.transaction_image_generation)
        DropTransactionSource.PURCHASE -> context.getString(R.string.transaction_purchase)
        DropTransactionSource.AD -> context.getString(R.string.transaction_ad_postcard)
        DropTransactionSource.DAILY_BONUS -> context.getString(R.string.transaction_daily_bonus)
        DropTransactionSource.CHAT_BONUS -> context.getString(R.string.transaction_chat_bonus)
        DropTransactionSource.GIFT -> context.getString(R.string.transaction_gift)
        DropTransactionSource.REFERRAL -> context.getString(R.string.transaction_referral)
        DropTransactionSource.MISSION -> context.getString(R.string.transaction_mission)
        DropTransactionSource.AI -> context.getString(R.string.transaction_ai)
        // SYSTEM and ADMIN have no fixed label, so they fall through to the raw reason.
        DropTransactionSource.SYSTEM, DropTransactionSource.ADMIN -> null
    }
    if (fallbackText != null) {
        return fallbackText
    }
    // A reason that is blank but not null is returned as it is here.
    return reasonText ?: context.getString(R.string.transaction_unknown)
}

fun DropTransaction.displayAmount(): String {
    // The sign follows isEarnedTransaction and the amount's own sign is discarded. SPEND 50 shows
    // "-50", EARN -5 shows "+5", REFUND 30 shows "+30" and ADJUST -30 shows "-30".
    val prefix = if (isEarnedTransaction) "+" else "-"
    return "$prefix${kotlin.math.abs(amount)}"
}

fun DropTransaction.dropDisplayType(): DropDisplayType {
    // A pointType of "free", "paid" or "premium" overrides the source. Any other value, including
    // null, falls back to source.
    when (pointType) {
        "free" -> return DropDisplayType.FREE
        "paid", "premium" -> return DropDisplayType.PURCHASED
    }
    return when (source) {
        DropTransactionSource.PURCHASE -> DropDisplayType.PURCHASED
        DropTransactionSource.AD,
        DropTransactionSource.GIFT,
        DropTransactionSource.DAILY_BONUS,
        DropTransactionSource.CHAT_BONUS,
        DropTransactionSource.REFERRAL,
        DropTransactionSource.MISSION,
        DropTransactionSource.SYSTEM -> DropDisplayType.FREE

        // ADMIN, which is also the fallback for unknown sources, counts as free only when type is
        // EARN.
        DropTransactionSource.ADMIN -> {
            if (type == DropTransactionType.EARN) {
                DropDisplayType.FREE
            } else {
                DropDisplayType.UNKNOWN
            }
        }

        // These sources have no free or purchased mapping, so they become UNKNOWN and
        // dropTypeLabel returns null.
        DropTransactionSource.CONVERSATION,
        DropTransactionSource.IMAGE_GENERATION,
        DropTransactionSource.AI -> DropDisplayType.UNKNOWN
    }
}

fun DropTransaction.dropTypeLabel(context: Context): String? {
    return when (dropDisplayType()) {
        DropDisplayType.PURCHASED -> context.getString(R.string.transaction_type_purchased)
        DropDisplayType.FREE -> context.getString(R.string.transaction_type_free)
        DropDisplayType.UNKNOWN -> null
    }
}

/**
 * Looks a string resource up by name. getIdentifier returns 0 for an unknown name, and that
 * becomes null instead of an exception.
 */
private fun Context.localizedStringOrNull(key: String): String? {
    val resId = resources.getIdentifier(key, "string", packageName)
    return if (resId != 0) getString(resId) else null
}
