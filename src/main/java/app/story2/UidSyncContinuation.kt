package app.story2

/**
 * Passes the uid straight to AppConfig.sync and does nothing else.
 */
suspend fun syncUid(uid: String) {
    AppConfig.sync(uid)
}
