/*
 * Checks that a developer account can set the API base URL in the settings, and that the API
 * client then uses it. The test signs in with developer and points settings, types a local
 * MimelApiServer's URL into the field and saves. It then waits for AppConfig to hold the URL,
 * checks the userSettings document, and fetches a referral code through MimelApiClient from that
 * server. The server is stopped in finally.
 */
package app.profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollTo
import app.story.compose.StoryComposeUtils
import app.story2.AppConfig
import app.story2.MimelApiClient
import app.story2.UserIdCollector
import app.story2.UserSession
import app.ui.screens.ComposeScreens
import app.ui.screens.ProfileScreen
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.GenreId
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/** Developer settings. */
class DeveloperSettingsTest : ProfileFlowBase() {
    @Test
    fun developerSetsTheApiBaseUrlThatTheApiClientThenUses() {
        // A local server, so the saved URL points at something that answers.
        val server = stub.mimelapi.MimelApiServer().start()
        try {
            // The developer flag makes the field appear; points is extra data that the save must
            // keep in the userSettings document.
            signIn(mapOf("developer" to true, "points" to 3L))
            activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = {}) }
            // The field label appears only once the settings have loaded; idle runs on each poll.
            compose.waitUntil(5000) { idle(); compose.onAllNodes(hasText("API Base URL")).fetchSemanticsNodes().isNotEmpty() }
            // Replaces whatever text the field already holds with the server's URL.
            compose.onNodeWithText("API Base URL").performScrollTo().performTextReplacement(server.baseUrl)
            compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
            // AppConfig picking up the URL shows that the save has finished.
            compose.waitUntil(5000) { idle(); AppConfig.customApiBaseUrl == server.baseUrl }

            val stored = runBlocking { db.collection("userSettings").document(uid).get().await().data!! }
            assertEquals(server.baseUrl, stored["customApiBaseUrl"])
            // The earlier developer and points fields are still present, so the save did not
            // overwrite the document.
            assertEquals(true, stored["developer"])
            // Read through Number, since the stored value need not arrive as a Long.
            assertEquals(3L, (stored["points"] as Number).toLong())
            assertEquals(server.baseUrl, MimelApiClient.getBaseUrl())
            // A real request to the local server, proving that the client now sends its calls to
            // the new base URL.
            assertNotNull(runBlocking { MimelApiClient.getReferralCode() }.code)
        } finally {
            // Stops the server even when an assertion fails.
            server.stop()
        }
    }
}
