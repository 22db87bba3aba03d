package app.story2

import com.google.firebase.auth.FirebaseUser

/**
 * Only the user's uid is used, and it is passed on to AppConfig.fetchSettings.
 */
suspend fun syncAuthUid(user: FirebaseUser) {
    val uid = user.uid
    AppConfig.fetchSettings(uid)
}
