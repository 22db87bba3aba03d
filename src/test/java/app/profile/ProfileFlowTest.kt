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
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.UUID

/**
 * The profile tab, the account settings, the developer settings and the editor, one test each.
 * The editor runs last: after it, Compose under Robolectric never reports idle again in this
 * process (a leak not yet found; the other tests hang at their first wait when run after it).
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ProfileFlowTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
    private val activity = controller.get()
    private val db = FirebaseFirestore.getInstance()
    private val uid = "u-" + UUID.randomUUID()

    private fun text(id: Int) = activity.getString(id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in, stores the profile and settings documents and loads them as the app does. */
    private fun signIn(settings: Map<String, Any> = emptyMap()) = runBlocking {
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

    @Test
    fun job1_profileTabShowsNameAndBalanceAndCallsItsSixActions() {
        signIn(mapOf("points" to 5L, "paidPoints" to 7L))
        val opened = mutableListOf<String>()
        activity.setContent {
            ProfileScreen(
                onOpenDropDetail = { opened += "drop" },
                onOpenSettings = { opened += "settings" },
                onEditProfile = { opened += "edit" },
                onOpenDropHistory = { opened += "history" },
                onOpenInviteCampaign = { opened += "invite" },
                onOpenReferralNotifications = { opened += "notifications" },
            )
        }
        compose.waitForIdle()
        compose.onNodeWithText("Aki").assertExists()
        compose.onNodeWithText("12").assertExists()

        compose.onNodeWithText(text(R.string.profile_drop_balance)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.profile_drop_history)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.complete_profile_tap_to_change)).performScrollTo().performClick()
        compose.onNodeWithText(text(R.string.transaction_referral)).performScrollTo().performClick()
        compose.onNodeWithContentDescription(text(R.string.profile_contentDescription_notifications)).performClick()
        compose.onNodeWithContentDescription(text(R.string.app_settings_title)).performClick()
        assertEquals(listOf("drop", "history", "edit", "invite", "notifications", "settings"), opened)
    }

    @Test
    fun zjob2_editorSavesNameGenresAndCroppedAvatar() {
        signIn()
        var closed = false
        activity.setContent { ComposeScreens.ProfileScreen(onBack = { closed = true }) }
        compose.waitForIdle()
        // The avatar: pick a picture, then the crop screen returns its square.
        compose.onNodeWithContentDescription("Aki").performClick()
        compose.waitForIdle()
        idle()
        val picked = File(activity.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        compose.waitForIdle()
        idle()
        val cropRequest = shadowOf(activity).nextStartedActivityForResult
        val cropController = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup()
        val crop = cropController.get()
        idle()
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        cropController.destroy()
        compose.waitForIdle()

        compose.onNodeWithText("Aki").performTextReplacement("Mika")
        val romance = GenreCatalog.all.first { it.id == GenreId.RomanceComedy }
        compose.onNodeWithText(text(romance.nameRes)).performScrollTo().performClick()

        compose.onNodeWithText(text(R.string.save)).performClick()
        compose.waitUntil(5000) { idle(); closed }
        val saved = runBlocking { db.collection("users").document(uid).get().await().data!! }
        assertEquals("Mika", saved["displayName"])
        assertEquals(listOf(GenreId.Mystery.rawValue, GenreId.RomanceComedy.rawValue).sorted(), (saved["favoriteGenres"] as List<*>).map { it as String }.sorted())
        val imageUrl = saved["profileImageUrl"] as String
        assertTrue(imageUrl, imageUrl.endsWith("users/$uid/profile/profile_image.jpg"))
        assertTrue(File(Uri.parse(imageUrl).path!!).length() > 0)
        assertEquals("Mika", UserSession.userProfile.value?.displayName)
    }

    @Test
    fun job3_settingsSignOutThenSignInAndDeleteTheAccount() {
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

    @Test
    fun job4_developerSetsTheApiBaseUrlThatTheApiClientThenUses() {
        val server = stub.mimelapi.MimelApiServer().start()
        try {
            signIn(mapOf("developer" to true, "points" to 3L))
            activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = {}) }
            compose.waitUntil(5000) { idle(); compose.onAllNodes(hasText("API Base URL")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("API Base URL").performScrollTo().performTextReplacement(server.baseUrl)
            compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
            compose.waitUntil(5000) { idle(); AppConfig.customApiBaseUrl == server.baseUrl }

            val stored = runBlocking { db.collection("userSettings").document(uid).get().await().data!! }
            assertEquals(server.baseUrl, stored["customApiBaseUrl"])
            assertEquals(true, stored["developer"])
            assertEquals(3L, (stored["points"] as Number).toLong())
            assertEquals(server.baseUrl, MimelApiClient.getBaseUrl())
            assertNotNull(runBlocking { MimelApiClient.getReferralCode() }.code)
        } finally {
            server.stop()
        }
    }
}
