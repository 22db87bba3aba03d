/*
 * The session, settings and balance members the profile files call under their own names: the
 * profile stream, the settings key, the developer settings of userSettings/{uid} and the one
 * balance stream. Each is a thin name over app.story2 (UserSession, AppConfig).
 */
package app.profile

import android.content.Context
import android.net.Uri
import app.dream.CollectionName
import app.story2.AppConfig
import app.story2.UserSession
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.UserSettings
import com.obneren.mimel.core.models.economy.DropBalance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** Every non-null profile UserSession publishes (UserSession.userProfile). */
val UserSession.updates: Flow<UserProfile>
    get() = userProfile.filterNotNull()

/** The key of the user's settings document: the signed-in uid, null when nobody is signed in. */
fun UserSession.token(): String? = getCurrentUserId()

fun UserSession.currentUserId(): String? = getCurrentUserId()

/** The developer flag of the last settings snapshot. */
val AppConfig.developerEnabled: Boolean
    get() = developer

/** Reads userSettings/{uid} once; null when the document does not exist. */
suspend fun AppConfig.loadSettings(uid: String): UserSettings? {
    val snapshot = firestore.collection(CollectionName.USER_SETTINGS).document(uid).get().await()
    return if (snapshot.exists()) UserSettings.fromDocument(snapshot) else null
}

/**
 * Merges developer and customApiBaseUrl into userSettings/{uid}; the balance and ad fields stay. A
 * null URL removes the stored one. The settings listener then hands the new URL to MimelApiClient.
 */
suspend fun AppConfig.saveSettings(uid: String, settings: UserSettings) {
    val data = settings.toMap().toMutableMap<String, Any>()
    if (settings.customApiBaseUrl == null) data["customApiBaseUrl"] = FieldValue.delete()
    firestore.collection(CollectionName.USER_SETTINGS).document(uid).set(data, SetOptions.merge()).await()
}

/**
 * The one balance stream: every balance the settings listener publishes (AppConfig.dropBalance).
 * The store reads the same stream as EventHub.events.
 */
object BalanceEvents {
    val updates: Flow<DropBalance> = AppConfig.dropBalance.filterNotNull()
    val events: Flow<DropBalance> get() = updates
}

/** The bytes behind [uri] (the cropped avatar), or null when there is none or it cannot be read. */
fun loadImageBytes(context: Context, uri: Uri?): ByteArray? {
    if (uri == null) return null
    return runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
}

/** Reads the signed-in user's profile again and publishes it; a failure without a user or read. */
suspend fun UserSession.refresh(): Result<Unit> {
    val uid = getCurrentUserId() ?: return Result.failure(IllegalStateException("Missing user id"))
    return suspendCoroutine { continuation ->
        load(uid, false) { profile ->
            continuation.resume(if (profile != null) Result.success(Unit) else Result.failure(IllegalStateException("No profile")))
        }
    }
}

/** What runs after a successful UserSession.refresh (awaitAndRunCallbacks): onSuccess, then onComplete. */
interface CallbackOwner {
    fun onSuccess()
    fun onComplete()
}
