/*
 * Runs process-wide startup and fills shared singletons that the rest of the app reads: Firestore
 * settings, analytics, the auth listener and profile collection, preferences, a notification
 * channel, the FCM token, network monitoring and pending transactions. Most blocks first check an
 * isInitialized flag or a null field, so a repeated run skips work already done. Pending
 * transactions are loaded from JSON before connectivity changes are wired to retry them.
 * AdRewardService is initialized last.
 */
package com.obneren.mimel.app

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import app.story2.AdRewardService
import app.story2.AnalyticsTracker
import app.story2.AuthStateListener
import app.story2.FirebaseAuthProvider
import app.story2.NetworkStateCallback
import app.story2.NetworkStatus
import app.story2.PendingTransactionService
import app.story2.ProfileFlowCollector
import app.story2.ReviewPromptManager
import app.story2.UserSession
import app.story2.observeUserProfile
import app.ui.MimelUiHelper
import app.utils.AppUtils
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.FirebaseFirestoreSettings
import com.google.firebase.messaging.FirebaseMessaging
import com.obneren.mimel.BuildConfig
import com.obneren.mimel.R
import com.obneren.mimel.core.models.PendingTransaction
import kotlinx.coroutines.launch
import org.json.JSONArray

class MimelApplication : Application() {
    override fun onCreate() {
        super.onCreate()

        // Initialize Firebase and apply the Firestore settings once
        if (!FirebaseAuthProvider.initialized) {
            FirebaseApp.initializeApp(this)

            // Firestore accepts settings only before the instance is first used, so they are
            // applied here at startup; the cache limit is 100L * 1024 * 1024 = 104,857,600 bytes.
            val settings = FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(100L * 1024 * 1024)
                .build()

            val firestore = FirebaseAuthProvider.getFirestore()
            firestore.setFirestoreSettings(settings)

            FirebaseAuthProvider.initialized = true
        }

        // Initialize Analytics
        if (!AnalyticsTracker.analyticsEnabled) {
            val versionName = BuildConfig.VERSION_NAME.lowercase()
            // Collection is off when the lowercased version name contains internal, test or alpha,
            // or when the application id ends in .debug, .staging or .dev. For example,
            // "1.4.0-Alpha" becomes "1.4.0-alpha" and disables collection.
            val isDebugOrInternal = versionName.contains("internal") ||
                versionName.contains("test") ||
                versionName.contains("alpha") ||
                BuildConfig.APPLICATION_ID.endsWith(".debug") ||
                BuildConfig.APPLICATION_ID.endsWith(".staging") ||
                BuildConfig.APPLICATION_ID.endsWith(".dev")

            val analytics = FirebaseAnalytics.getInstance(applicationContext)
            analytics.setAnalyticsCollectionEnabled(!isDebugOrInternal)
            AnalyticsTracker.firebaseAnalytics = analytics

            if (isDebugOrInternal) {
                Log.d("AnalyticsService", "[LOG][analytics] collection disabled for debug/internal build")
            }
            AnalyticsTracker.analyticsEnabled = true
        }

        // Initialize Firebase Auth
        if (!UserSession.isInitialized) {
            UserSession.appContext = applicationContext
            UserSession.auth.addAuthStateListener(AuthStateListener())
            // The null check stops a second collector coroutine from starting on the shared scope.
            if (ProfileFlowCollector.job == null) {
                ProfileFlowCollector.job = ProfileFlowCollector.scope.launch {
                    observeUserProfile()
                }
            }
            UserSession.isInitialized = true
        }

        // App-wide shared preferences
        if (MimelUiHelper.prefs == null) {
            MimelUiHelper.prefs = applicationContext.getSharedPreferences("mimel_prefs", MODE_PRIVATE)
        }

        // Review prompt state
        synchronized(ReviewPromptManager) {
            if (ReviewPromptManager.prefs == null) {
                val sharedPreferences =
                    applicationContext.getSharedPreferences("review_prompt_prefs", MODE_PRIVATE)
                ReviewPromptManager.migrateLegacyPrefs(applicationContext, sharedPreferences)
                ReviewPromptManager.initialized = true
                ReviewPromptManager.prefs = sharedPreferences
            }
        }

        AppUtils.appContext = applicationContext

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel whose id already exists does not add a duplicate, so running this on
        // every launch only refreshes its name and description.
        val channel = NotificationChannel(
            "mimel_updates",
            getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_DEFAULT
        ).apply {
            description = getString(R.string.notification_channel_description)
        }
        manager.createNotificationChannel(channel)

        // Fetch the FCM registration token
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            UserSession.registerFcmToken(this, token)
        }

        // Start network monitoring
        NetworkStatus.connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Sets the initial online state before the callback is registered, so observers have a
        // value even if no network event ever arrives.
        NetworkStatus.isOnline.value = NetworkStatus.isNetworkAvailable()
        val connectivityManager = NetworkStatus.connectivityManager
        if (connectivityManager != null) {
            NetworkStatus.networkCallback = NetworkStateCallback()
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            // If registration fails, the exception message is logged and monitoring stays off;
            // isOnline keeps the value set above.
            try {
                connectivityManager.registerNetworkCallback(request, NetworkStatus.networkCallback!!)
                Log.i(
                    "NetworkMonitor",
                    "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u76e3\u8996\u3092\u958b\u59cb\u3057\u307e\u3057\u305f"
                )
            } catch (e: Exception) {
                Log.e(
                    "NetworkMonitor",
                    "\u30cd\u30c3\u30c8\u30ef\u30fc\u30af\u76e3\u8996\u306e\u958b\u59cb\u306b\u5931\u6557\u3057\u307e\u3057\u305f: " + e.message
                )
            }
        }

        // Load the stored pending transactions
        val pendingPrefs = getSharedPreferences("pending_transactions", MODE_PRIVATE)
        PendingTransactionService.preferences = pendingPrefs
        val transactions = PendingTransactionService.transactions
        if (pendingPrefs != null) {
            // A missing "transactions" key leaves the list untouched.
            val json = pendingPrefs.getString("transactions", null)
            if (json != null) {
                try {
                    val array = JSONArray(json)
                    val list = ArrayList<PendingTransaction>()
                    // Each entry must have id, productId, productName, transactionId,
                    // purchaseToken and createdAt. retryCount defaults to 0 and lastRetryAt to
                    // null when absent. For example, one object with createdAt 5 and no retry
                    // fields gives one transaction with retryCount 0. A single malformed entry
                    // throws, and the catch below replaces the whole list with an empty one.
                    for (i in 0 until array.length()) {
                        val item = array.getJSONObject(i)
                        list.add(
                            PendingTransaction(
                                item.getString("id"),
                                item.getString("productId"),
                                item.getString("productName"),
                                item.getString("transactionId"),
                                item.getString("purchaseToken"),
                                item.getLong("createdAt"),
                                item.optInt("retryCount", 0),
                                if (item.has("lastRetryAt")) item.getLong("lastRetryAt") else null
                            )
                        )
                    }
                    transactions.value = list
                    Log.i(
                        "PendingTransactionService",
                        "\u4fdd\u7559\u4e2d\u306e\u30c8\u30e9\u30f3\u30b6\u30af\u30b7\u30e7\u30f3\u3092\u8aad\u307f\u8fbc\u307f\u307e\u3057\u305f: " +
                            list.size + "\u4ef6"
                    )
                } catch (e: Exception) {
                    Log.e(
                        "PendingTransactionService",
                        "\u4fdd\u7559\u4e2d\u306e\u30c8\u30e9\u30f3\u30b6\u30af\u30b7\u30e7\u30f3\u306e\u8aad\u307f\u8fbc\u307f\u306b\u5931\u6557\u3057\u307e\u3057\u305f: " + e.message
                    )
                    transactions.value = emptyList()
                }
            }
        }

        // Handler for network changes
        NetworkStatus.onConnectivityChanged = { isConnected ->
            if (isConnected) PendingTransactionService.retryPending()
        }

        // Initialize AdRewardService for global use
        AdRewardService.initialize(this)
    }
}
