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
 * What the profile flow tests share: an activity to host the screens, a signed-in user whose
 * profile and settings documents are loaded as the app does, and the clean-up. Each test is its
 * own class (its own JVM): after one Compose test under Robolectric, a second one in the same
 * process may never see Compose idle.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ProfileFlowBase {
    @get:Rule val compose = createEmptyComposeRule()
    protected val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    protected val activity = controller.get()
    protected val db = FirebaseFirestore.getInstance()
    protected val uid = "u-" + UUID.randomUUID()

    protected fun text(id: Int) = activity.getString(id)

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in, stores the profile and settings documents and loads them as the app does. */
    protected fun signIn(settings: Map<String, Any> = emptyMap()) = runBlocking {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Aki")
        db.collection("users").document(uid)
            .set(mapOf("displayName" to "Aki", "favoriteGenres" to listOf(GenreId.Mystery.rawValue), "birthYear" to 1990L)).await()
        db.collection("userSettings").document(uid).set(settings).await()
        UserSession.load(uid, false) {}
        idle()
        UserIdCollector.emit(UserSession.userProfile.value)
        idle()
    }

    @After
    fun signOut() {
        // Empty content first: a destroyed activity keeps its composition (and any running
        // animation) alive under Robolectric, and the next test's compose rule would wait on it.
        activity.setContent {}
        idle()
        controller.pause().stop().destroy()
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        AppConfig.customApiBaseUrl = null
        UserSession.cacheDisplayName(com.obneren.mimel.core.models.UserProfile())
        FirebaseAuth.getInstance().signOut()
    }
}
