/*
 * The signed-in user's settings document, userSettings/{uid}. UserIdCollector keeps one snapshot
 * listener on it for the current user, and SettingsSnapshotCallback copies every snapshot into
 * userSettings, dropBalance, customApiBaseUrl and developer; fetchSettings reads the document once
 * and publishes it the same way.
 */
package app.story2

import app.dream.CollectionName
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.core.models.domain.UserSettings
import com.obneren.mimel.core.models.economy.DropBalance
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await

object AppConfig {
    val firestore: FirebaseFirestore
        get() = FirebaseAuthProvider.getFirestore()

    /** The live listener and the user it listens for; both null while nobody is signed in. */
    var settingsListener: ListenerRegistration? = null
    var listeningUserId: String? = null

    val userSettings = MutableStateFlow<UserSettings?>(null)
    val dropBalance = MutableStateFlow<DropBalance?>(null)

    /** The settings document's customApiBaseUrl; MimelApiClient sends its requests there when set. */
    var customApiBaseUrl: String? = null
    var developer: Boolean = false

    suspend fun fetchSettings(uid: String) {
        val snapshot = firestore.collection(CollectionName.USER_SETTINGS).document(uid).get().await()
        SettingsSnapshotCallback.onEvent(snapshot, null)
    }
}
