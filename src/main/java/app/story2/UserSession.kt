/*
 * Keeps the signed-in user's profile in a shared StateFlow, reading and writing it in the
 * Firestore "users" collection keyed by the auth uid. Reads go through fetchUser, which converts
 * the raw document with toUserProfile, optionally creates a fresh profile, and publishes the
 * result. Every publish passes through cacheDisplayName, which both sets the flow and stores a
 * non-blank display name in preferences. Field setters write with merge so other stored fields
 * survive, while deleteAccount tears down the listener, flow and AppConfig caches before signing
 * out. Callback-style methods report through Result, and suspend methods await the Firestore task
 * inside runCatching.
 */
package app.story2

import android.content.Context
import android.util.Log
import app.ui.MimelUiHelper
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.referral.ReferralClaimResponse
import com.obneren.mimel.core.models.referral.ReferralStatusResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.tasks.await
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Helper for user profile interactions.
 */
object UserSession {
    val auth: FirebaseAuth = FirebaseAuthProvider.getAuth()
    private val firestore = FirebaseAuthProvider.getFirestore()
    /** Set by MimelApplication once it has registered the auth listener. */
    var isInitialized = false
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others in this
     * process-wide scope, and the work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The live listener on the signed-in user's document (set by UserIdCollector). Removed and
     * cleared by deleteAccount so no further snapshot updates reach the profile flow after deletion.
     */
    var userListener: ListenerRegistration? = null
    var deletionInProgress = false

    /**
     * Private mutable backing for userProfile; null means no profile is loaded or the account was
     * deleted.
     */
    val _userProfile = MutableStateFlow<UserProfile?>(null)
    val userProfile: StateFlow<UserProfile?> = _userProfile.asStateFlow()

    /**
     * Must be assigned before its first read, or lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    /**
     * The signed-in user's stored profile, or null when signed out; nothing is emitted before
     * Firebase Auth reports its first state. A user whose profile is not saved yet (onboarding not
     * finished) reads as null until it is.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val instance: Flow<UserProfile?> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser?.uid) }
        auth.addAuthStateListener(listener)
        awaitClose { auth.removeAuthStateListener(listener) }
    }.distinctUntilChanged().flatMapLatest { uid ->
        if (uid == null) flowOf(null) else flow<UserProfile?> {
            emit(suspendCancellableCoroutine<UserProfile?> { cont -> fetchUser(uid, false) { cont.resume(it.getOrNull()) } })
            emitAll(userProfile.filterNotNull())
        }
    }.distinctUntilChanged()


    fun getCurrentUserId(): String? = auth.currentUser?.uid

    /**
     * The signed-in user's Firebase ID token for the API's Authorization header, or null with nobody
     * signed in. false reuses the cached token until it expires; true asks for a new one.
     */
    suspend fun getIdToken(forceRefresh: Boolean): String? =
        auth.currentUser?.getIdToken(forceRefresh)?.await()?.token

    /** The device language as a BCP 47 tag (for example ja-JP), sent as Accept-Language. */
    fun getLanguageTag(): String = Locale.getDefault().toLanguageTag()

    /**
     * The callback receives success(null) when the document has no data and createIfMissing is
     * false, and success(profile) for a loaded or newly created profile. It receives a failure if
     * either the read or the create write fails.
     */
    private fun fetchUser(userId: String, createIfMissing: Boolean, callback: (Result<UserProfile?>) -> Unit) {
        firestore.collection("users").document(userId)
            .get()
            .addOnSuccessListener { document ->
                val profile = document.data?.let { data -> toUserProfile(userId, data) }
                // A missing document and an empty data map both yield a null profile here, which
                // triggers creation when it is allowed.
                if (profile == null && createIfMissing) {
                    val createProfile = UserProfile(
                        id = userId,
                        createdAt = Date(),
                        lastLoginAt = Date()
                    )
                    // The flow and cache are updated only after this write succeeds, so a failed
                    // create leaves the previous profile in place.
                    firestore.collection("users").document(userId)
                        .set(createProfile.toMap(), SetOptions.merge())
                        .addOnSuccessListener {
                            _userProfile.value = createProfile
                            cacheDisplayName(createProfile)
                            callback(Result.success(createProfile))
                        }
                        .addOnFailureListener { error -> callback(Result.failure(error)) }
                } else {
                    // A null profile is still reported as success, but the flow keeps its previous
                    // value rather than being reset.
                    if (profile != null) {
                        _userProfile.value = profile
                        cacheDisplayName(profile)
                    }
                    callback(Result.success(profile))
                }
            }
            .addOnFailureListener { error -> callback(Result.failure(error)) }
    }

    /** fetchUser for callers that take the profile alone (onboarding): a failed read gives null. */
    fun load(userId: String, createIfMissing: Boolean, callback: (UserProfile?) -> Unit) =
        fetchUser(userId, createIfMissing) { callback(it.getOrNull()) }

    private fun updateLastLogin(userId: String) {
        firestore.collection("users").document(userId)
            .update("lastLoginAt", Timestamp(Date()))
            .addOnSuccessListener {
                Log.d("UserSession", "lastLoginAt updated")
            }
            .addOnFailureListener {
                Log.w("UserSession", "Failed to update lastLoginAt", it)
            }
    }

    /**
     * Called by MimelApplication with the FCM registration token: merges it into the signed-in
     * user's document as fcmToken. With nobody signed in nothing is written.
     */
    fun registerFcmToken(context: Context, token: String) {
        val userId = getCurrentUserId() ?: return
        firestore.collection("users").document(userId)
            .set(mapOf("fcmToken" to token), SetOptions.merge())
            .addOnFailureListener {
                Log.w("UserSession", "Failed to save fcmToken", it)
            }
    }

    /** The signed-in user's referral status from the API; null when it cannot be had. */
    suspend fun fetchReferralStatus(): ReferralStatusResponse? =
        runCatching { MimelApiClient.getReferralStatus() }.getOrNull()

    /** Claims a referral code for this device ([deviceId]: the AppSet id); a refusal carries its reason. */
    suspend fun submitReferralCode(code: String, deviceId: String): ReferralClaimResponse =
        MimelApiClient.claimReferral(code, deviceId)

    /**
     * Fails without touching Firestore when nobody is signed in. After the merge write, the
     * in-memory copy is updated through cacheDisplayName, which also republishes it to the flow.
     * With no loaded profile, only the remote field changes.
     */
    suspend fun setReferralInputPromptedAt(value: Date): Result<Unit> {
        val uid = getCurrentUserId() ?: return Result.failure(IllegalStateException("Missing user id"))
        return runCatching {
            firestore.collection("users").document(uid)
                .set(mapOf("referralInputPromptedAt" to Timestamp(value)), SetOptions.merge())
                .await()
            _userProfile.value?.let { profile ->
                val updated = profile.copy(referralInputPromptedAt = value)
                cacheDisplayName(updated)
            }
        }
    }

    /**
     * Same pattern as setReferralInputPromptedAt, applied to the banner-dismissal field.
     */
    suspend fun setReferralBannerDismissedAt(value: Date): Result<Unit> {
        val uid = getCurrentUserId() ?: return Result.failure(IllegalStateException("Missing user id"))
        return runCatching {
            firestore.collection("users").document(uid)
                .set(mapOf("referralBannerDismissedAt" to Timestamp(value)), SetOptions.merge())
                .await()
            _userProfile.value?.let { profile ->
                val updated = profile.copy(referralBannerDismissedAt = value)
                cacheDisplayName(updated)
            }
        }
    }

    /**
     * Uses profile.id first, then the signed-in uid. If neither exists, the callback gets a
     * failure and nothing is written. The in-memory flow is not changed here.
     */
    fun saveUserProfile(profile: UserProfile, callback: (Result<Unit>) -> Unit) {
        val userId = profile.id ?: auth.currentUser?.uid ?: run {
            callback(Result.failure(IllegalStateException("Missing user id")))
            return
        }

        // Fills in the id before building the map, so the stored profile always carries its
        // document id.
        val updated = if (profile.id == null) profile.copy(id = userId) else profile
        firestore.collection("users").document(userId)
            .set(updated.toMap(), SetOptions.merge())
            .addOnSuccessListener { callback(Result.success(Unit)) }
            .addOnFailureListener { error -> callback(Result.failure(error)) }
    }

    /**
     * Tolerant mapping: fields that are absent or of the wrong type fall back to defaults instead
     * of throwing. For example, a missing displayName becomes an empty string and a missing
     * isAdult becomes false.
     */
    fun toUserProfile(id: String, data: Map<String, Any>): UserProfile {
        val displayName = data["displayName"] as? String ?: ""
        val profileImageUrl = data["profileImageUrl"] as? String
        val isAdult = data["isAdult"] as? Boolean ?: false
        val ageConfirmedAt: Date? = (data["ageConfirmedAt"] as? Timestamp)?.toDate()
        // Firestore returns integers as Long, so the year is narrowed to Int; a value stored as a
        // double fails the cast and becomes null.
        val birthYear = (data["birthYear"] as? Long)?.toInt()
        // Absent timestamps default to the current time, so these two dates are never null.
        val createdAt: Date = (data["createdAt"] as? Timestamp)?.toDate() ?: Date()
        val lastLoginAt: Date = (data["lastLoginAt"] as? Timestamp)?.toDate() ?: Date()
        val gender: String? = data["gender"] as? String
        val attractedTo: String? = data["attractedTo"] as? String
        // The stored key is favoriteGenres, and non-string list entries are dropped; for example,
        // ["romance", 3] yields ["romance"].
        val preferredGenres: List<String> = (data["favoriteGenres"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList()
        val referralInputPromptedAt: Date? = (data["referralInputPromptedAt"] as? Timestamp)?.toDate()
        val referralBannerDismissedAt: Date? = (data["referralBannerDismissedAt"] as? Timestamp)?.toDate()
        val offerwallSuid = data["offerwallSuid"] as? String
        val timeZone = data["timeZone"] as? String

        return UserProfile(
            id = id,
            displayName = displayName,
            profileImageUrl = profileImageUrl,
            isAdult = isAdult,
            ageConfirmedAt = ageConfirmedAt,
            birthYear = birthYear,
            createdAt = createdAt,
            lastLoginAt = lastLoginAt,
            gender = gender,
            attractedTo = attractedTo,
            favoriteGenres = preferredGenres,
            referralInputPromptedAt = referralInputPromptedAt,
            referralBannerDismissedAt = referralBannerDismissedAt,
            offerwallSuid = offerwallSuid,
            timeZone = timeZone,
            updatedAt = (data["updatedAt"] as? Timestamp)?.toDate(),
            username = data["username"] as? String,
            bio = data["bio"] as? String,
            avatarUrl = data["avatarUrl"] as? String,
            isPublic = data["isPublic"] as? Boolean,
            birthDate = (data["birthDate"] as? Timestamp)?.toDate(),
        )
    }

    /**
     * Publishes the profile to the flow on every call. Only a non-blank trimmed name is stored, so
     * a blank name leaves any previously cached name untouched. Nothing is stored when prefs is
     * null.
     */
    fun cacheDisplayName(profile: UserProfile) {
        _userProfile.value = profile
        val cachedName = profile.displayName?.trim().orEmpty()
        if (cachedName.isNotEmpty()) {
            MimelUiHelper.prefs?.edit()?.putString("cached_display_name", cachedName)?.apply()
        }
    }

    /**
     * Requests deletion of the signed-in account, then clears local user state and signs out.
     */
    suspend fun deleteAccount(): Result<Unit> {
        // Fails immediately when no user is signed in.
        val user = auth.currentUser ?: return Result.failure(IllegalStateException("Missing user"))
        val uid = user.uid
        return runCatching {
            // Local state is cleared only after this request write completes. If the write throws,
            // runCatching returns the failure and the session stays intact.
            firestore.collection("deletedUsers").add(
                mapOf(
                    "uid" to uid,
                    "requestedAt" to FieldValue.serverTimestamp()
                )
            ).await()
            // The listener is removed first so a late snapshot cannot repopulate the profile after
            // it is cleared.
            userListener?.remove()
            userListener = null
            _userProfile.value = null
            AppConfig.customApiBaseUrl = null
            AppConfig.developer = false
            AppConfig.userSettings.value = null
            AppConfig.dropBalance.value = null
            AppConfig.settingsListener?.remove()
            AppConfig.settingsListener = null
            AppConfig.listeningUserId = null
            // A sign-out exception is swallowed, so the result stays success once the deletion
            // request has been written.
            try {
                auth.signOut()
            } catch (e: Exception) {
                // sign-out failures are ignored
            }
        }
    }
}
