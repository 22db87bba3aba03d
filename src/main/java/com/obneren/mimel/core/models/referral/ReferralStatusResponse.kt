/*
 * Turns a referral status JSON object into typed fields and then into a ReferralStatusKind:
 * fromJson reads the keys, and toStatusKind picks the status from the parsed values.
 */
package com.obneren.mimel.core.models.referral

import app.utils.AppUtils
import org.json.JSONObject

/**
 * 추천 상태 응답
 */
data class ReferralStatusResponse(
    val success: Boolean,
    val state: String?,
    val chatCount: Int?,
    val chatRequired: Int?,
    val chatBonusGranted: Boolean?,
    val firstBonusGranted: Boolean?
) {
    /**
     * 응답을 ReferralStatusKind로 변환
     */
    fun toStatusKind(): ReferralStatusKind? {
        // A granted chat bonus takes precedence over the counts, so chatBonusGranted=true with
        // chatCount=2 and chatRequired=5 still gives AppliedComplete.
        return when {
            // 완료된 경우 (chatBonusGranted=true)
            chatBonusGranted == true -> ReferralStatusKind.AppliedComplete
            // 진행 중인 경우
            chatCount != null && chatRequired != null -> {
                // Both counts must be present: chatCount=2 and chatRequired=5 give
                // AppliedPending(2, 5), and a missing count falls through to null.
                ReferralStatusKind.AppliedPending(chatCount, chatRequired)
            }
            // 그 외에는 null
            else -> null
        }
    }

    companion object {
        /**
         * JSON 객체에서 ReferralStatusResponse 생성
         */
        fun fromJson(json: JSONObject): ReferralStatusResponse {
            // optBoolean yields false when "success" is missing.
            return ReferralStatusResponse(
                success = json.optBoolean("success"),
                state = AppUtils.getStringOrNull(json, "state"),
                chatCount = AppUtils.getIntOrNull(json, "chatCount"),
                chatRequired = AppUtils.getIntOrNull(json, "chatRequired"),
                chatBonusGranted = AppUtils.getBooleanOrNull(json, "chatBonusGranted"),
                firstBonusGranted = AppUtils.getBooleanOrNull(json, "firstBonusGranted")
            )
        }
    }
}
