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

/** Job 3: settings and account. */
class AccountSettingsTest : ProfileFlowBase() {
    @Test
    fun settingsSignOutThenSignInAndDeleteTheAccount() {
        signIn()
        var loggedOut = 0
        activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = { loggedOut++ }) }
        compose.waitUntil(5000) { idle(); compose.onAllNodes(hasText(text(R.string.sign_in_method_google))).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(uid).performClick()
        compose.onNodeWithText(text(R.string.copied_to_clipboard)).assertExists()
        compose.onNodeWithText(text(R.string.sign_out)).performScrollTo().performClick()
        compose.onNodeWithText(text(android.R.string.ok)).performClick()
        compose.waitForIdle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(1, loggedOut)

        signIn()
        activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = { loggedOut++ }) }
        compose.waitForIdle()
        compose.onNodeWithText(text(R.string.t_profile_delete_account)).performScrollTo().performClick()
        compose.onNodeWithText(text(android.R.string.ok)).performClick()
        compose.waitUntil(5000) { idle(); loggedOut == 2 }
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(UserSession.userProfile.value)
        val requests = runBlocking { db.collection("deletedUsers").whereEqualTo("uid", uid).get().await() }
        assertEquals(1, requests.documents.size)
    }
}
