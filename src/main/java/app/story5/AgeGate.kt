package app.story5

import app.story2.AnalyticsTracker
import app.story2.UserSession
import com.obneren.mimel.core.models.UserProfile
import java.util.Date

/**
 * Records the birth year the user picked at the adult gate: isAdult from the year, ageConfirmedAt
 * now, saved to users/{uid} and published to UserSession.userProfile. onResult gets null on
 * success, else a message to show: noUserMessage without a profile, or the save's error.
 */
fun confirmAge(user: UserProfile?, year: Int, noUserMessage: String, onResult: (String?) -> Unit) {
    if (user == null) {
        onResult(noUserMessage)
        return
    }
    val updated = user.copy(isAdult = AnalyticsTracker.isAdultAge(year), ageConfirmedAt = Date(), birthYear = year)
    UserSession.saveUserProfile(updated) { result ->
        result.onSuccess {
            UserSession.cacheDisplayName(updated)
            onResult(null)
        }.onFailure { onResult(it.message ?: it.toString()) }
    }
}
