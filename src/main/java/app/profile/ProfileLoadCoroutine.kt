/*
 * Feeds each value from UserSession.updates into onUserSessionUpdate; collectLatest cancels a
 * handler still running when a newer value arrives.
 */
package app.profile

import app.story2.UserSession
import kotlinx.coroutines.flow.collectLatest

suspend fun ProfileViewModel.loadProfile() {
    UserSession.updates.collectLatest { onUserSessionUpdate(it) }
}
