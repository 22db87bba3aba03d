/*
 * Reads the minimum version for forced updates from Firebase Remote Config, applying fetch
 * settings and a default once before the first fetch. It returns null when the trimmed value is
 * blank.
 */
package app.story2

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.tasks.await

object RemoteConfigFetcher {
    @JvmField
    var defaultsApplied = false

    @JvmField
    val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    suspend fun fetchForceUpdateMinVersion(): String? {
        // defaultsApplied is set only after both awaits succeed, so if either throws, the setup
        // runs again on the next call.
        if (!defaultsApplied) {
            val builder = FirebaseRemoteConfigSettings.Builder()
            builder.setMinimumFetchIntervalInSeconds(3600L)
            remoteConfig.setConfigSettingsAsync(builder.build()).await()
            remoteConfig.setDefaultsAsync(mapOf("force_update_min_version" to "0.0.0")).await()
            defaultsApplied = true
        }
        // A failed fetch falls back to the active or default values
        runCatching { remoteConfig.fetchAndActivate().await() }
        val result = remoteConfig.getString("force_update_min_version").trim()
        return if (result.isBlank()) null else result
    }
}
