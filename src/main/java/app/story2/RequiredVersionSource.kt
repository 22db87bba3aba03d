package app.story2

/** The lowest version the app may run at (Remote Config force_update_min_version), or null. */
object RequiredVersionSource {
    suspend fun fetch(): String? = RemoteConfigFetcher.fetchForceUpdateMinVersion()
}
