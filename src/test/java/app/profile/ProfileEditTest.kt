/*
 * Drives the profile editor through a full save. It signs in as "Aki" with the Mystery genre
 * through ProfileFlowBase and picks an avatar, answering the picker and then the crop screen by
 * hand. It renames the user, adds a genre and a keyword, and saves. It then checks the stored
 * users document, the uploaded image file and the in-memory UserSession profile.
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

/** The profile editor. */
class ProfileEditTest : ProfileFlowBase() {
    @Test
    fun editorSavesNameGenresAndCroppedAvatar() {
        signIn()
        var closed = false
        // The closed flag records onBack, which the editor calls once the save completes.
        activity.setContent { ComposeScreens.ProfileScreen(onBack = { closed = true }) }
        compose.waitForIdle()
        // The avatar: pick a picture, then the crop screen returns its square.
        compose.onNodeWithContentDescription("Aki").performClick()
        compose.waitForIdle()
        // Drains the main looper so the picker launch is recorded before the test reads it.
        idle()
        // A real 300×200 JPEG in the cache directory gives the crop screen an image to read.
        val picked = File(activity.cacheDir, "picked.jpg").apply {
            outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val pick = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker launch with the file's URI, as a picker result would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        compose.waitForIdle()
        idle()
        // Picking an image starts the crop screen for a result; its intent carries the crop
        // request.
        val cropRequest = shadowOf(activity).nextStartedActivityForResult
        // Runs the real UCropActivity on that intent. Idling the looper afterwards lets it finish
        // and set its result code and intent.
        val cropController = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup()
        val crop = cropController.get()
        idle()
        // Passes the crop screen's own result back to the editor. The crop activity is destroyed
        // only after that.
        shadowOf(activity).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        cropController.destroy()
        compose.waitForIdle()

        compose.onNodeWithText("Aki").performTextReplacement("Mika")
        val romance = GenreCatalog.all.first { it.id == GenreId.RomanceComedy }
        compose.onNodeWithText(text(romance.nameRes)).performScrollTo().performClick()
        // The saved genre shows its sub-tags.
        compose.onNodeWithText(text(R.string.genre_kw_detective)).performScrollTo().performClick()

        compose.onNodeWithText(text(R.string.save)).performClick()
        // Idles the main looper on each poll, for up to 5 s, until the save ends and onBack sets
        // closed.
        compose.waitUntil(5000) { idle(); closed }
        val saved = runBlocking { db.collection("users").document(uid).get().await().data!! }
        assertEquals("Mika", saved["displayName"])
        // Mystery stays from sign-in, RomanceComedy and the keyword are added. Both lists are
        // sorted so the stored order does not matter.
        assertEquals(listOf(GenreId.Mystery.rawValue, GenreId.RomanceComedy.rawValue, text(R.string.genre_kw_detective)).sorted(), (saved["favoriteGenres"] as List<*>).map { it as String }.sorted())
        val imageUrl = saved["profileImageUrl"] as String
        // The image path is keyed by the uid and ends in a fixed file name.
        assertTrue(imageUrl, imageUrl.endsWith("users/$uid/profile/profile_image.jpg"))
        // The URL is parsed as a local file path here, and the file it names must be non-empty.
        assertTrue(File(Uri.parse(imageUrl).path!!).length() > 0)
        // The session's cached profile must carry the new name, not only the stored document.
        assertEquals("Mika", UserSession.userProfile.value?.displayName)
    }
}
