package app.profile

import app.story2.UserSession
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.awaitAndRunCallbacks(
    owner: CallbackOwner
) {
        val refreshResult = UserSession.refresh()
        // Both callbacks run only when the refresh succeeded.
        if (refreshResult.isSuccess) {
            // onSuccess always runs before onComplete, never the reverse.
            owner.onSuccess()
            owner.onComplete()
        }
    }
