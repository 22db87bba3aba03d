package app.story2

/**
 * Passes the uid straight to AppConfig.fetchSettings and does nothing else.
 */
suspend fun syncUid(uid: String) {
    AppConfig.fetchSettings(uid)
}
