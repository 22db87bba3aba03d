/*
 * Checks what application startup wires up and how MainViewModel turns links into pending routes,
 * under Robolectric. Robolectric has already run MimelApplication.onCreate before each test body,
 * so the first test reads the channel, preferences, network callback and pending-transaction list
 * it left. pendingJson then writes raw JSON into the "pending_transactions" preferences and runs
 * onCreate again, so PendingTransactionService reloads from it. The second test feeds links to
 * handleUri one after another and reads the view model's state after each.
 */
package com.obneren.mimel.app

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.dream.AuthState
import app.dream.MainViewModel
import app.story2.NetworkStatus
import app.story2.PendingTransactionService
import app.ui.MimelUiHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** What MimelApplication.onCreate sets up, and the links MainViewModel turns into routes. */
@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    /**
     * The cast to MimelApplication holds because Robolectric creates the application class the
     * manifest declares.
     */
    private val app = ApplicationProvider.getApplicationContext<MimelApplication>()

    /**
     * commit writes synchronously, so the JSON is stored before onCreate runs again on the same
     * application instance and reads it back.
     */
    private fun pendingJson(json: String) {
        app.getSharedPreferences("pending_transactions", Context.MODE_PRIVATE).edit().putString("transactions", json).commit()
        app.onCreate()
    }

    @Test
    fun startUpSetsChannelPreferencesNetworkMonitorAndPendingTransactions() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("mimel_updates"))
        assertNotNull(MimelUiHelper.prefs)
        assertNotNull(NetworkStatus.networkCallback)
        // Fresh preferences in each Robolectric test hold no stored transactions, so the list
        // starts empty.
        assertEquals(emptyList<Any>(), PendingTransactionService.transactions.value)

        // The entry has no retryCount or lastRetryAt; the checks below expect 0 and null for them.
        pendingJson("""[{"id":"p1","productId":"drops_100","productName":"100","transactionId":"t1","purchaseToken":"tok","createdAt":5}]""")
        val read = PendingTransactionService.transactions.value.single()
        assertEquals("t1", read.transactionId)
        assertEquals(0, read.retryCount)
        assertNull(read.lastRetryAt)

        // One entry without its purchase token spoils the whole stored list.
        pendingJson("""[{"id":"p1","productId":"drops_100","productName":"100","transactionId":"t1","purchaseToken":"tok","createdAt":5},{"id":"p2"}]""")
        // The whole list is dropped, including the valid p1 entry, not just the entry that lacks
        // its fields.
        assertEquals(emptyList<Any>(), PendingTransactionService.transactions.value)
    }

    @Test
    fun eachLinkFormLeadsToItsRoute() {
        val vm = MainViewModel(app)
        // Runs work the view model posted to the main looper while being built, before links are
        // handled.
        ShadowLooper.idleMainLooper()
        // Each call handles one link and returns the state right after it; later links overwrite
        // the same pending fields.
        fun open(link: String) = vm.handleUri(Uri.parse(link)).let { vm.state.value }

        assertEquals("abc", open("mimel://story/abc").pendingDeepLinkStoryId)
        assertEquals("xyz", open("mimel://story-share/xyz").pendingDeepLinkStoryId)
        open("https://app-links.example/ja/story/def").let {
            assertEquals("def", it.pendingDeepLinkStoryId)
            // The https form carries an optional locale segment before story; here "ja" is read as
            // pendingDeepLinkLocale.
            assertEquals("ja", it.pendingDeepLinkLocale)
        }
        assertEquals("ghi", open("https://app-links.example/story/ghi").pendingDeepLinkStoryId)
        assertEquals("AB12CD34", open("mimel://i/AB12CD34").pendingReferralCode)
        assertEquals("EF56GH78", open("https://app-links.example/i/EF56GH78").pendingReferralCode)
        // A story link on an unrecognised host leaves the id from the earlier link, "ghi", in
        // place rather than clearing it.
        assertEquals("ghi", open("https://elsewhere.example/story/zzz").pendingDeepLinkStoryId)

        // Signed out, a story link is kept and asks for login.
        assertEquals(AuthState.SignedOut, vm.state.value.authState)
        // No user is signed in, so the kept story link comes with a login-required message.
        assertTrue(vm.state.value.deepLinkLoginRequiredMessage != null)
    }
}
