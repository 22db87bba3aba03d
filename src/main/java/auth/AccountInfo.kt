package auth

import com.google.firebase.auth.FirebaseAuth

/** The signed-in account as the account settings show it: uid, sign-in providers, guest or not. */
data class AccountInfo(val uid: String, val providerIds: List<String>, val isAnonymous: Boolean)

/** The app's Firebase Auth instance, under the name the account settings read it by. */
object AuthSession {
    val instance: FirebaseAuth get() = FirebaseAuth.getInstance()
}
