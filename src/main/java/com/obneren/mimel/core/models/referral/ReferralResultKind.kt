/*
 * Gives each referral outcome a string id built from its own fields, so two results with the same
 * data share an id.
 */
package com.obneren.mimel.core.models.referral

sealed class ReferralResultKind(open val id: String) {
    object AppliedComplete : ReferralResultKind("appliedComplete")
    /**
     * The id embeds both numbers, e.g. chatCount 2 and required 3 give pending_2_3.
     */
    data class AppliedPending(val chatCount: Int, val required: Int) :
        ReferralResultKind("pending_${chatCount}_$required")
    object ChatBonusEarned : ReferralResultKind("chatBonusEarned")
    object NeedsLogin : ReferralResultKind("needsLogin")
    object SelfLink : ReferralResultKind("selfLink")
    object DeviceAlreadyUsed : ReferralResultKind("deviceAlreadyUsed")
    /**
     * A null message yields failure_unknown, the same id as Failure("unknown").
     */
    data class Failure(val message: String?) : ReferralResultKind("failure_${message ?: "unknown"}")
}
