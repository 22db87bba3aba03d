/*
 * Keeps one settings-document subscription matched to each emitted user profile, and stores the
 * subscription and its user ID in AppConfig; likewise one subscription to the user's own document,
 * which keeps the profile live (UserSession.userListener).
 */
package app.story2

import app.dream.CollectionName
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.flow.FlowCollector

object UserIdCollector : FlowCollector<UserProfile?> {
    // Re-subscribes to the user's settings document whenever the signed-in user changes
    override suspend fun emit(value: UserProfile?) {
        // Falls back to the session's user ID when the profile is null or has no id.
        val uid = value?.id ?: UserSession.getCurrentUserId()
        if (uid.isNullOrBlank()) {
            AppConfig.settingsListener?.remove(); AppConfig.settingsListener = null; AppConfig.listeningUserId = null
            UserSession.userListener?.remove(); UserSession.userListener = null
            AppConfig.userSettings.value = null
            AppConfig.dropBalance.value = null
            return
        }
        // If the same user already has a live subscription there is nothing to do, so repeated
        // emissions do not subscribe again.
        if (AppConfig.listeningUserId == uid && AppConfig.settingsListener != null) return
        AppConfig.listeningUserId = uid
        AppConfig.settingsListener?.remove()

        AppConfig.settingsListener = AppConfig.firestore.collection(CollectionName.USER_SETTINGS).document(uid)
            .addSnapshotListener(SettingsSnapshotCallback)
        UserSession.userListener?.remove()
        UserSession.userListener = AppConfig.firestore.collection(CollectionName.USERS).document(uid)
            .addSnapshotListener(ResultForwarder(uid, 0))
    }
}
