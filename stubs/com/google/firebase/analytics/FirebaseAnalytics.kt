/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Nothing is
 * sent or kept: each event is written to logcat (tag "FirebaseAnalytics") while collection is on.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    @Volatile
    private var collectionEnabled = true

    @Suppress("DEPRECATION")
    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val fields = params?.keySet()?.sorted()?.joinToString(", ") { "$it=${params.get(it)}" }.orEmpty()
        Log.i(TAG, "$name {$fields}")
    }

    /**
     * Kept only in memory, so it resets to on at each process start; Firebase Analytics persists
     * this setting across launches.
     */
    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
