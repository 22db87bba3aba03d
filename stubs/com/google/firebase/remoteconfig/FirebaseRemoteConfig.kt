/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig).
 * There is no config server here: the "server" values are the ones set with
 * FirebaseRemoteConfig.setServerValue(key, value) (tests, the start command). fetchAndActivate
 * makes them active; a key with no server value keeps its default. Results are completed Tasks.
 */
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    private val defaults = HashMap<String, String>()
    private var active: Map<String, String> = emptyMap()

    @Suppress("UNUSED_PARAMETER")
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        this.defaults.clear()
        defaults.forEach { (key, value) -> this.defaults[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /** Completes with true when the activated values differ from the ones active before. */
    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = HashMap(serverValues)
        val changed = fetched != active
        active = fetched
        return Tasks.forResult(changed)
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()
        private val serverValues = java.util.concurrent.ConcurrentHashMap<String, String>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /** Sets the value the next fetchAndActivate() activates for key. */
        @JvmStatic
        fun setServerValue(key: String, value: String) {
            serverValues[key] = value
        }
    }
}
