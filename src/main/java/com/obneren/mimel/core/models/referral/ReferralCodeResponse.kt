/*
 * Models the server's reply when fetching a referral code, holding the code, its share URL and
 * usage counts, parsed from JSON by fromJson.
 */
package com.obneren.mimel.core.models.referral

import app.utils.AppUtils
import org.json.JSONObject

data class ReferralCodeResponse(
    val success: Boolean,
    val code: String?,
    val shareUrl: String?,
    val usedCount: Int?,
    val maxUses: Int?,
) {
    companion object {
        /**
         * Uses optBoolean, so success becomes false when the key is missing; usedCount and maxUses
         * are nullable and may be absent.
         */
        fun fromJson(json: JSONObject) = ReferralCodeResponse(
            success = json.optBoolean("success"),
            code = AppUtils.getStringOrNull(json, "code"),
            shareUrl = AppUtils.getStringOrNull(json, "shareUrl"),
            usedCount = AppUtils.getIntOrNull(json, "usedCount"),
            maxUses = AppUtils.getIntOrNull(json, "maxUses")
        )
    }
}
