/*
 * Drives MainActivity through AppStart.launch under Robolectric and checks two screens owned by
 * the root: the force-update dialog and the full-screen cover image. updateDialogShown sets a
 * remote-config minimum, launches, polls the activity's MainViewModel until its state reports that
 * minimum as requiredVersion, then looks for the dialog title. The first test compares those
 * outcomes against a loopback HTTP server that plays the store page. The remote-config value,
 * VersionScraper.storePageUrl and the Firebase sign-in are process-wide, so tearDown resets all
 * three after each test.
 */
package com.obneren.mimel.app

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.dream.AppUiState
import app.dream.MainViewModel
import app.story2.VersionScraper
import app.story5.StoryTestData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obneren.mimel.AppStart
import com.obneren.mimel.R
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** The root's force-update dialog and its full-screen image route, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class RootTest {
    /**
     * An empty rule, because AppStart.launch starts the activity itself; the rule is used only to
     * find nodes and to wait.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context get() = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Read when the instance is built, so tearDown can put back the URL that the first test points
     * at its own server.
     */
    private val storeUrl = VersionScraper.storePageUrl

    @After fun tearDown() {
        // Resets the minimum that updateDialogShown sets, so it does not carry into the next
        // test's launch.
        FirebaseRemoteConfig.setServerValue("force_update_min_version", "0.0.0")
        VersionScraper.storePageUrl = storeUrl
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Waiting for idle lets the first composition finish before callers look for nodes; link is
     * handed to AppStart.launch as the deep link.
     */
    private fun launch(link: String? = null): ActivityScenario<MainActivity> = AppStart.launch(link).also { compose.waitForIdle() }

    /**
     * onActivity runs the block on the main thread before returning, so state is set by the time
     * of the return; ViewModelProvider on the activity gives the same MainViewModel the UI reads.
     */
    private fun ActivityScenario<MainActivity>.state(): AppUiState {
        var state: AppUiState? = null
        onActivity { state = ViewModelProvider(it)[MainViewModel::class.java].state.value }
        return state!!
    }

    /** Launches with the minimum version [min] and says whether the update dialog shows once the check is done. */
    private fun updateDialogShown(min: String): Boolean {
        // Set before launch so the startup check reads the new minimum.
        FirebaseRemoteConfig.setServerValue("force_update_min_version", min)
        // use closes the scenario when the block exits, the early return included, so each call
        // starts a fresh activity.
        launch().use { scenario ->
            compose.waitUntil(10_000) { AppStart.settle(1); scenario.state().requiredVersion == min }
            // requiredVersion matching only means the check is done; this idle lets the dialog
            // built from that state reach the tree before it is counted.
            compose.waitForIdle()
            return compose.onAllNodesWithText(context.getString(R.string.force_update_title)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * With the app at 1.0.1 and the store at 1.1.0, the cases below show the dialog only for
     * 1.0.2, which is above the installed version and not above the store's; 1.0.1, 1.0.0 and
     * 1.2.0 give none.
     */
    @Test
    fun updateDialogWhenTheMinimumIsAboveTheInstalledVersion() {
        // The store page (on a loopback port) lists 1.1.0; the app is 1.0.1.
        val store = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Port 0 lets the system choose a free loopback port; this context serves the version as
        // the text of a div.
        store.createContext("/") { ex ->
            val page = """<div itemprop="softwareVersion">1.1.0</div>""".toByteArray()
            // The length is the byte count of the page, so the client reads the whole body.
            ex.sendResponseHeaders(200, page.size.toLong())
            ex.responseBody.use { it.write(page) }
        }
        // HttpServer sends a request to the context with the longest matching path prefix, so
        // /meta?... reaches this handler rather than the one at "/".
        store.createContext("/meta") { ex ->
            val page = "<meta itemprop=\"softwareVersion\" content=\"1.1.0\">\n<div>".toByteArray()
            ex.sendResponseHeaders(200, page.size.toLong())
            ex.responseBody.use { it.write(page) }
        }
        store.start()
        // Host and port come from the bound address because port 0 chose the port; the query keeps
        // a %s placeholder.
        VersionScraper.storePageUrl = "http://" + store.address.hostString + ":" + store.address.port + "/?id=%s"
        try {
            assertEquals(true, updateDialogShown("1.0.2"))
            assertEquals(false, updateDialogShown("1.0.1"))
            assertEquals(false, updateDialogShown("1.0.0"))
            // Not yet in the store: no dialog.
            assertEquals(false, updateDialogShown("1.2.0"))
            // A page that gives the version in a meta tag, a line break after it.
            VersionScraper.storePageUrl = VersionScraper.storePageUrl.replace("/?", "/meta?")
            assertEquals(true, updateDialogShown("1.0.2"))
        } finally {
            // Stopped in finally so the port is freed even if an assertion fails; storePageUrl
            // still points here afterwards, which gives the unreadable page used by the last
            // check.
            store.stop(0)
        }
        // The store page can't be read: the app stays usable.
        assertEquals(false, updateDialogShown("1.0.2"))
    }

    /**
     * Opens a story by deep link, taps its cover to open the full-screen image, closes it, and
     * checks that the story screen remains.
     */
    @Test
    fun storyCoverOpensTheFullScreenImageAndCloses() {
        // A local API server for this test only, stopped in the finally block.
        val server = MimelApiServer().start()
        try {
            AppStart.signIn("Rin", server.baseUrl)
            val id = "img-" + StoryTestData.tag()
            StoryTestData.putStory(id, "Cover Story")
            launch("mimel://story/$id").use {
                // Polls for up to 10 seconds, calling AppStart.settle(1) each round, until a node
                // described by the story title, the cover, is present.
                compose.waitUntil(10_000) {
                    AppStart.settle(1)
                    compose.onAllNodesWithContentDescription("Cover Story").fetchSemanticsNodes().isNotEmpty()
                }
                compose.onNodeWithContentDescription("Cover Story").performClick()
                compose.waitForIdle()
                // The close control is found by its content description, read from resources so
                // the lookup follows the active locale.
                val close = context.getString(R.string.close_button)
                compose.onNodeWithContentDescription(close).performClick()
                compose.waitForIdle()
                // No close control left means the full-screen route was left; the cover still
                // existing shows the story screen came back.
                assertEquals(0, compose.onAllNodesWithContentDescription(close).fetchSemanticsNodes().size)
                compose.onNodeWithContentDescription("Cover Story").assertExists()
            }
        } finally {
            server.stop()
        }
    }
}
