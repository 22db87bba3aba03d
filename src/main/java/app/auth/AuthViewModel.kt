package app.auth

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.AndroidViewModel
import app.story2.UserSession
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.tasks.await

/**
 * Signs the user in with Google through Firebase Auth, then loads the user's profile into
 * UserSession, creating one named with the default user name when none is stored. Also signs out
 * and deletes the account. isLoading and errorMessage are Compose state for the sign-in screens.
 */
class AuthViewModel(application: Application) : AndroidViewModel(application) {
    var isLoading by mutableStateOf(false)
        private set
    var errorMessage by mutableStateOf<String?>(null)
        private set

    /**
     * Takes the result of the Google sign-in activity. A cancelled result stops here without an
     * error; otherwise the account's ID token becomes a Firebase credential.
     */
    fun onGoogleSignInResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            isLoading = false
            return
        }
        isLoading = true
        errorMessage = null
        GoogleSignIn.getSignedInAccountFromIntent(result.data)
            .continueWithTask { task ->
                val credential = GoogleAuthProvider.getCredential(task.result.idToken, null)
                UserSession.auth.signInWithCredential(credential)
            }
            .addOnSuccessListener { authResult -> loadProfile(authResult.user) }
            .addOnFailureListener { error -> fail(error) }
    }

    /** Email sign-in was not recovered: how it worked is unknown, so it reports that it is missing. */
    fun startEmailSignIn(activity: Activity) {
        errorMessage = "Email sign-in is not available"
    }

    fun signOut() {
        UserSession.auth.signOut()
    }

    /** Writes the deletion request and signs out (UserSession.deleteAccount); a failure is shown. */
    suspend fun deleteAccount() {
        UserSession.deleteAccount().onFailure { fail(it) }
    }

    /**
     * Stores the feedback text with the sender's uid in the feedback collection; blank text is not
     * sent, and a failure is shown.
     */
    suspend fun sendFeedback(text: String) {
        if (text.isBlank()) return
        runCatching {
            FirebaseFirestore.getInstance().collection("feedback").add(
                mapOf("uid" to UserSession.getCurrentUserId(), "text" to text.trim(), "createdAt" to FieldValue.serverTimestamp())
            ).await()
        }.onFailure { fail(it) }
    }

    /**
     * A stored profile is published by UserSession.load itself. A user without one gets a new
     * profile under the signed-in uid, named with the default user name, saved and then published.
     */
    private fun loadProfile(user: FirebaseUser?) {
        val uid = user?.uid ?: return fail(IllegalStateException("Missing user id"))
        UserSession.load(uid, false) { profile ->
            if (profile != null) {
                isLoading = false
                return@load
            }
            val name = getApplication<Application>().getString(R.string.default_user_name)
            val newProfile = UserProfile(id = uid, displayName = name.ifBlank { "User" })
            UserSession.saveUserProfile(newProfile) { saved ->
                saved.onSuccess {
                    UserSession.cacheDisplayName(newProfile)
                    isLoading = false
                }.onFailure { fail(it) }
            }
        }
    }

    private fun fail(error: Throwable) {
        Log.w("AuthViewModel", "Sign-in failed", error)
        isLoading = false
        errorMessage = error.localizedMessage
    }
}
