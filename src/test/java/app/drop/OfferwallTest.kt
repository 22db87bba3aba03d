/*
 * Checks the store's offerwall flow and how OfferwallActivity handles its web view. The first test
 * taps the store's offerwall button twice. The first tap must write an offerwalls document owning
 * a new suid and store that suid on the user. Both taps must start OfferwallActivity with the suid
 * as extra_suid, and the activity then loads a page carrying it. The other tests build the
 * activity directly with a fixed suid and drive its WebViewClient and WebChromeClient by hand:
 * in-place links, app-scheme links that open the browser or close the screen, new windows sent to
 * the browser, a blank suid, and back navigation.
 */
package app.drop

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.drop.viewmodel.DropScreen
import app.story2.UserSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.features.profile.OfferwallActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OfferwallTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    /**
     * The application context supplies string resources and the intents used to build
     * OfferwallActivity.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        scenario?.close()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun theStoresOfferwallButtonGivesTheUserAnOfferwallIdOnceAndOpensItWithIt() {
        val uid = "u-" + UUID.randomUUID()
        val db = FirebaseFirestore.getInstance()
        // The user document is created before sign-in so that the tap has a document to write
        // offerwallSuid onto; it is read back below.
        runBlocking { db.collection("users").document(uid).set(mapOf("id" to uid, "displayName" to "Tester")).await() }
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        // Holds the launched activity so that tap() can read, through its shadow, the intents it
        // starts.
        var store: ComponentActivity? = null
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity {
            store = it
            it.setContent { DropScreen() }
        }
        val label = app.getString(R.string.store_offerwall)
        // Polls until the button is enabled (assertIsEnabled throws until then, and runCatching
        // turns that into false), taps it, and returns the next intent the store activity started.
        fun tap(): Intent {
            compose.waitUntil(5_000) { runCatching { compose.onNodeWithText(label).assertIsEnabled() }.isSuccess }
            compose.onNodeWithText(label).performClick()
            var started: Intent? = null
            // nextStartedActivity removes the intent it returns, so each tap yields its own intent
            // rather than an earlier one.
            compose.waitUntil(5_000) { started = shadowOf(store).nextStartedActivity; started != null }
            return started!!
        }

        // The first tap writes the offerwall and the user's id for it, and opens it with that id.
        val first = tap()
        // The !! makes the test fail here if the tap stored no suid on the user.
        val suid = runBlocking { db.collection("users").document(uid).get().await().getString("offerwallSuid") }!!
        // The offerwalls document is keyed by the suid and points back to this user.
        assertEquals(uid, runBlocking { db.collection("offerwalls").document(suid).get().await().getString("userId") })
        assertEquals(OfferwallActivity::class.java.name, first.component?.className)
        assertEquals(suid, first.getStringExtra("extra_suid"))
        // The second reuses it.
        compose.waitUntil(5_000) { UserSession.userProfile.value?.offerwallSuid == suid }
        assertEquals(suid, tap().getStringExtra("extra_suid"))
        // Exactly one offerwalls document for this user shows that the second tap reused the id
        // rather than creating another.
        assertEquals(1, runBlocking { db.collection("offerwalls").whereEqualTo("userId", uid).get().await() }.documents.size)
        // The activity loads the offerwall page for that suid (nothing is fetched here).
        val offerwall = Robolectric.buildActivity(OfferwallActivity::class.java, first).setup().get()
        // lastLoadedUrl is the address the activity gave its web view; the shadow records it
        // without fetching anything.
        val page = Uri.parse(shadowOf(offerwall.webView).lastLoadedUrl)
        assertEquals("ow.skyflag.jp", page.host)
        assertEquals(suid, page.getQueryParameter("suid"))
    }

    /**
     * Builds a set-up OfferwallActivity with a fixed non-blank suid, for the tests that only
     * exercise its web view clients.
     */
    private fun offerwall(): OfferwallActivity = Robolectric.buildActivity(OfferwallActivity::class.java,
        Intent(app, OfferwallActivity::class.java).putExtra("extra_suid", "sf-1")).setup().get()

    @Test
    fun thePagesLinksCloseTheScreenOrOpenTheBrowser() {
        val activity = offerwall()
        val client = shadowOf(activity.webView).webViewClient
        // A link to a web page loads in place.
        assertFalse(client.shouldOverrideUrlLoading(activity.webView, "https://ow.skyflag.jp/ad/p/ow/offer"))

        // A link in the app's scheme is taken over (true): its url parameter is decoded and opened
        // as ACTION_VIEW, and the activity stays open.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mimel://open/browser?url=https%3A%2F%2Fshop.example%2Foffer"))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://shop.example/offer", browser.dataString)
        assertFalse(activity.isFinishing)

        // The close link is taken over too, and it finishes the activity.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "mimel://webview_close"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anOfferThePageOpensInANewWindowGoesToTheBrowser() {
        val activity = offerwall()
        // onCreateWindow must place the new window's WebView in this transport, which the message
        // carries in obj; the test reads it back afterwards.
        val transport = activity.webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        // The arguments request a window that is not a dialog and was opened by a user gesture;
        // true means the activity accepted it.
        assertTrue(shadowOf(activity.webView).webChromeClient.onCreateWindow(activity.webView, false, true, message))
        val window = transport.webView
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://shop.example/offer/7")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The new window does not load the offer itself: its client takes over the main-frame
        // request and hands the URL to the browser.
        assertTrue(shadowOf(window).webViewClient.shouldOverrideUrlLoading(window, request))
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://shop.example/offer/7", browser.dataString)
    }

    @Test
    fun withoutASuidTheOfferwallClosesAtOnce() {
        // A suid of a single space counts as missing, so the activity finishes during setup.
        val activity = Robolectric.buildActivity(OfferwallActivity::class.java,
            Intent(app, OfferwallActivity::class.java).putExtra("extra_suid", " ")).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backStepsThroughThePagesHistoryBeforeClosing() {
        val activity = offerwall()
        val web: WebView = activity.webView
        val client = shadowOf(web).webViewClient
        // With history present (canGoBack true and a visited page), a back press calls goBack once
        // and leaves the activity open.
        shadowOf(web).setCanGoBack(true)
        client.doUpdateVisitedHistory(web, "https://ow.skyflag.jp/ad/p/ow/offer", false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(activity.isFinishing)

        // With no history left, the same back press finishes the activity instead.
        shadowOf(web).setCanGoBack(false)
        client.doUpdateVisitedHistory(web, "https://ow.skyflag.jp/ad/p/ow/index", false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
