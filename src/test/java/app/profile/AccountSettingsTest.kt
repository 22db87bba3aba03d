/*
 * Checks the settings rows of the auth screen for a signed-in user, using the activity, the
 * compose rule, idle, text and the uid that ProfileFlowBase provides. The test waits for the
 * Google sign-in method label, taps the uid to copy it, then scrolls to the legal rows and the
 * version row and follows the commercial transactions link.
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

/**
 * The settings screen's rows. Signing out and deleting the account from it, through the
 * root, are in SignOutAndDeleteTest.
 */
class AccountSettingsTest : ProfileFlowBase() {
    @Test
    fun settingsShowTheAccountLegalPagesAndVersion() {
        signIn()
        activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = {}) }
        // idle runs inside each poll, so queued work can complete between checks; the Google
        // method label shows that the account section has loaded.
        compose.waitUntil(5000) { idle(); compose.onAllNodes(hasText(text(R.string.sign_in_method_google))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text(R.string.settings_user_id)).assertExists()
        // Tapping the uid row copies it, and the confirmation text must then appear.
        compose.onNodeWithText(uid).performClick()
        compose.onNodeWithText(text(R.string.copied_to_clipboard)).assertExists()
        // performScrollTo brings the row into view and fails if no such node exists.
        compose.onNodeWithText(text(R.string.settings_payment_services)).performScrollTo().assertExists()
        compose.onNodeWithText(text(R.string.settings_commercial_transactions)).performScrollTo().performClick()
        // The link is seen as the next activity started, with the page address as its data.
        assertEquals("https://app.example/act-on-specified-commercial-transactions", shadowOf(activity).nextStartedActivity.dataString)
        // The version row comes after the legal rows, so it is scrolled to as well.
        compose.onNodeWithText(text(R.string.settings_version)).performScrollTo().assertExists()
    }
}
