/*
 * Models the server's reply to a referral claim as a success flag plus an optional reason and
 * message, built from JSON by the companion's fromJson.
 */
package com.obneren.mimel.core.models.referral

import app.utils.AppUtils
import org.json.JSONObject

data class ReferralClaimResponse(
    val success: Boolean,
    val reason: String?,
    val message: String?,
) {
    companion object {
        /**
         * Uses optBoolean, so a missing or non-boolean success key yields false.
         */
        fun fromJson(json: JSONObject) = ReferralClaimResponse(
            success = json.optBoolean("success"),
            reason = AppUtils.getStringOrNull(json, "reason"),
            message = AppUtils.getStringOrNull(json, "message")
        )
    }
}
