package app.referral.ui

import app.story2.MimelApiClient

/**
 * Requests the signed-in user's referral code. Any failure is returned
 * inside the result instead of being thrown.
 */
internal suspend fun fetchReferralCode() = runCatching { MimelApiClient.getReferralCode() }
