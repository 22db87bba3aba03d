/*
 * Passes every profile that UserSession.userProfile emits to UserIdCollector, suspending while it
 * collects.
 */
package app.story2

suspend fun observeUserProfile() {
    UserSession.userProfile.collect(UserIdCollector)
}
