/*
 * Pairs a referral deadline with its display message and whether remaining time is shown.
 */
package com.obneren.mimel.core.models.referral

import java.util.Date

data class ReferralCountdownInfo(
    val deadline: Date,
    val message: String,
    val showsRemainingTime: Boolean,
)
