package com.obneren.mimel.core.models.economy

/**
 * 報酬請求のレスポンス
 */
data class ClaimRewardResponse(
    val success: Boolean,
    val reward: Int,
    val newBalance: Int
)
