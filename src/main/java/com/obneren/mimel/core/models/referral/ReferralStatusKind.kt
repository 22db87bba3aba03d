package com.obneren.mimel.core.models.referral

/** Subset of the [ReferralResultKind] cases. */
sealed class ReferralStatusKind {
    /**
     * Carries the same fields as ReferralResultKind.AppliedPending but has no id.
     */
    data class AppliedPending(val chatCount: Int, val required: Int) : ReferralStatusKind()
    object AppliedComplete : ReferralStatusKind()
}
