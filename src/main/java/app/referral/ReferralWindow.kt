package app.referral

import com.google.firebase.auth.FirebaseUser
import java.util.Date
import java.util.Locale

/** A new account can enter a referral code for this long after it was created. */
const val REFERRAL_WINDOW_MILLIS = 24 * 60 * 60 * 1000L

/** When the user's window for entering a referral code closes; null without a user or creation time. */
fun referralDeadline(user: FirebaseUser?): Date? =
    user?.metadata?.creationTimestamp?.let { Date(it + REFERRAL_WINDOW_MILLIS) }

/** Milliseconds as h:mm:ss, hours not wrapped; negative values as 0:00:00. */
fun formatRemaining(millis: Long): String {
    val seconds = millis.coerceAtLeast(0L) / 1000L
    return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
}
