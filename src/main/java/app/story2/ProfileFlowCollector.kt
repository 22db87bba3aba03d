/*
 * Passes every profile that UserSession.userProfile emits to UserIdCollector, suspending while it
 * collects. MimelApplication runs it once as job on scope.
 */
package app.story2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

object ProfileFlowCollector {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var job: Job? = null
}

suspend fun observeUserProfile() {
    UserSession.userProfile.collect(UserIdCollector)
}
