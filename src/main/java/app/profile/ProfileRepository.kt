package app.profile

import app.story2.AnalyticsTracker
import app.story2.UserSession
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.flow.StateFlow

/** The signed-in user's profile as the screens read it: UserSession's profile flow. */
object ProfileRepository {
    val profile: StateFlow<UserProfile?> get() = UserSession.userProfile
}

/** The years a birth year can be picked from: this year and the 120 before it. */
fun birthYearRange(): IntRange = AnalyticsTracker.getAgeRange().let { it.first..it.last }
