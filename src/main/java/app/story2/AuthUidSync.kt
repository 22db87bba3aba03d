package app.story2

import com.google.firebase.auth.FirebaseUser

/**
 * Only the user's uid is used, and it is passed on to AppConfig.sync.
 */
suspend fun syncAuthUid(user: FirebaseUser) {
    val uid = user.uid
    AppConfig.sync(uid)
}
