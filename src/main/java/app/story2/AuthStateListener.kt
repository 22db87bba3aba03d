package app.story2

import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

/**
 * Registered by MimelApplication: whenever a user is signed in, reads that user's settings
 * document once through syncAuthUid. A sign-out does nothing here.
 */
class AuthStateListener : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        val user = auth.currentUser ?: return
        ProfileFlowCollector.scope.launch {
            runCatching { syncAuthUid(user) }
        }
    }
}
