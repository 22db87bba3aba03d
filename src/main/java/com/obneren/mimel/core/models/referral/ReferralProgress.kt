/*
 * Gives each referral state its own data: pending carries chat progress against a required count,
 * and most states carry a deadline.
 */
package com.obneren.mimel.core.models.referral

import java.util.Date

/**
 * Where the current user stands regarding their referral bonus.
 */
sealed class ReferralProgress {
    object Unknown : ReferralProgress()
    data class NotApplied(val deadline: Date) : ReferralProgress()
    data class AppliedPending(val chatCount: Int, val required: Int, val deadline: Date) : ReferralProgress()
    object AppliedComplete : ReferralProgress()
    /**
     * Unlike NotApplied and AppliedPending, this deadline is nullable.
     */
    data class Ineligible(val deadline: Date?) : ReferralProgress()
}
