package app.story3

import android.app.Application
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.dream.MainNavGraphBuilder
import app.navigation.AppNavHost
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.hasSetTextAction
import com.yalantis.ucrop.UCropActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import java.io.File
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.story2.AppConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stub.mimelapi.MimelApiServer
import java.util.UUID

/**
 * My stories and the editor on screen: a signed-in user creates a story from a theme, generates
 * its opening scene, makes it an invitation story with a password, saves it, finds it in My
 * stories (route "create"), sorts and searches the list, opens the story's page, plays it and
 * deletes it.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyStoriesFlowTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val uid = "u-" + UUID.randomUUID()
    private lateinit var server: MimelApiServer

    /** Signs in against the API stand-in before the activity starts. */
    private val setUp = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
            server = MimelApiServer().start()
            FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Writer")
            runBlocking {
                FirebaseFirestore.getInstance().collection("userSettings").document(uid)
                    .set(mapOf("customApiBaseUrl" to server.baseUrl, "points" to 100)).await()
                AppConfig.fetchSettings(uid)
            }
        }
    }
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(setUp).around(compose)

    @After
    fun tearDown() {
        server.stop()
        AppConfig.customApiBaseUrl = null
        FirebaseAuth.getInstance().signOut()
    }

    /** Clicks the first node with the text, scrolled into view when it sits in a scrolling column. */
    private fun SemanticsNodeInteractionsProvider.click(text: String) {
        val node = onAllNodesWithText(text)[0]
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    private lateinit var nav: NavHostController

    /** My stories through the graph's route "create"; returns the route's view model. */
    private fun openMyStories(): DreamStoryViewModel {
        compose.setContent {
            nav = rememberNavController()
            AppNavHost(nav, Modifier, MainNavGraphBuilder(0.dp, nav, {}, {}, {}))
        }
        compose.runOnIdle { nav.navigate("create") }
        compose.waitForIdle()
        return ViewModelProvider(nav.getBackStackEntry("create"))[DreamStoryViewModel::class.java]
    }

    // A tall screen, so both stories of the list are composed.
    @Config(qualifiers = "w411dp-h2000dp")
    @Test
    fun storyIsCreatedFoundSortedEditedPlayedAndDeleted() {
        // A story the user already has, more viewed than the new one and after it by title.
        val older = "Zebra " + uid.takeLast(6)
        runBlocking {
            FirebaseFirestore.getInstance().collection("users").document(uid).collection("stories").document("old-$uid")
                .set(mapOf("storyId" to "old-$uid", "title" to older, "summary" to "Stripes", "uid" to uid, "viewCount" to 5)).await()
        }
        val vm = openMyStories()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(older)).fetchSemanticsNodes().isNotEmpty() }

        compose.click("New story")
        compose.onNodeWithText("Choose a theme").performTextInput("a lighthouse keeper's secret")
        compose.click("Generate")
        compose.waitUntil(10_000) { vm.uiState.value.storyGenerationSuccess }
        val title = vm.uiState.value.title

        compose.click("Generate opening scene")
        compose.waitUntil(10_000) { vm.uiState.value.initialSceneData != null }

        compose.click("Invite only")
        compose.onAllNodes(isToggleable())[1].apply { performScrollTo() }.performClick()
        compose.onNodeWithText("Enter a password").performTextInput("rose42")
        val id = vm.storyId

        compose.click("OK")            // the editor's save button
        compose.waitUntil(5_000) { compose.onAllNodesWithText("OK").fetchSemanticsNodes().size > 1 }
        compose.onAllNodesWithText("OK")[1].performClick()   // the save dialog
        compose.waitUntil(10_000) { vm.uiState.value.successResId != null || vm.uiState.value.createdInvitationId != null }
        val saved = runBlocking {
            FirebaseFirestore.getInstance().collection("invitationStories").document(id).get().await()
        }
        assertEquals(StoryVisibility.Invitation.rawValue, saved.getString("visibility"))
        assertNotNull(saved.getString("accessPasswordHash"))

        // Back in My stories, both are listed, the most viewed first; by title the new one leads.
        compose.click("OK")            // the saved dialog
        compose.click("Cancel")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top
        assertTrue(top(older) < top(title))
        compose.onAllNodes(hasClickAction())[0].performClick()   // the sort menu, first in the header
        compose.click("Title")
        assertTrue(top(title) < top(older))

        // The search keeps only the matching story.
        compose.onNode(hasSetTextAction()).performTextInput("zebra")
        compose.onNodeWithText(title).assertDoesNotExist()
        compose.onNode(hasSetTextAction()).performTextClearance()

        // A tap loads the story into the editor; play opens its story link.
        compose.click(title)
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(title)).fetchSemanticsNodes().isNotEmpty() }
        compose.click("Cancel")
        compose.waitUntil(5_000) { compose.onAllNodesWithText("OK").fetchSemanticsNodes().size > 1 }
        compose.onAllNodesWithText("OK")[1].performClick()   // the discard dialog
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction() and hasText(title)).fetchSemanticsNodes().isEmpty() }
        val card = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasText(title)))
        card[1].performClick()
        assertEquals("mimel://story/$id", shadowOf(compose.activity).nextStartedActivity.dataString)

        // Delete: the card's menu, its confirmation, then the list's.
        card[0].performClick()
        compose.click("Delete")
        compose.click("Delete")
        compose.click("Delete")
        compose.waitUntil(10_000) { vm.uiState.value.myStories.none { it.storyId == id } && !vm.uiState.value.isDeleting }
        val gone = runBlocking {
            FirebaseFirestore.getInstance().collection("users").document(uid).collection("stories").document(id).get().await()
        }
        assertFalse(gone.exists())
        compose.onNodeWithText(older).assertExists()
    }
    /** Runs the activity the screen started for a result (the picker or uCrop) and hands its result back. */
    private fun answerNextActivity(answer: (Intent) -> Pair<Int, Intent?>) {
        val started = shadowOf(compose.activity).nextStartedActivityForResult
        val (code, data) = answer(started.intent)
        shadowOf(compose.activity).receiveResult(started.intent, code, data)
    }

    private fun runCrop(intent: Intent): Pair<Int, Intent?> {
        val crop = Robolectric.buildActivity(UCropActivity::class.java, intent).create().get()
        return shadowOf(crop).resultCode to shadowOf(crop).resultIntent
    }

    private fun notAPicture(): Uri = Uri.fromFile(File(context.cacheDir, "notes.txt").apply { writeText("no picture") })

    private fun photo(): Uri {
        val file = File(context.cacheDir, "photo_${UUID.randomUUID()}.png")
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return Uri.fromFile(file)
    }

    // Native graphics, so a file that is no picture doesn't decode.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun coverAndCharactersOnScreen() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val vm = DreamStoryViewModel()
        vm.startNewStory()
        vm.setTitle("Harbour lights")
        vm.setSummary("Boats at night")
        compose.setContent { StoryScreen(onClose = {}, onBack = {}, viewModel = vm) }

        // A generated cover, cropped again to 2:3 and uploaded.
        compose.click("Generate with AI")
        compose.waitUntil(10_000) { vm.uiState.value.coverImageUrl?.startsWith("data:image") == true }
        compose.click("Edit")
        compose.waitUntil(5_000) { shadowOf(compose.activity).peekNextStartedActivityForResult() != null }
        answerNextActivity(::runCrop)
        compose.waitUntil(10_000) { vm.uiState.value.coverImageUrl?.contains("/cover") == true }

        // A character filled in and drawn by the AI.
        compose.click("Add a character")
        compose.click("New character")
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Mira")
        compose.click("Generate character")
        compose.onAllNodesWithText("Generate").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("AI image") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.click("AI image")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Please wait…").fetchSemanticsNodes().isEmpty() }
        compose.click("Save")
        compose.waitUntil(10_000) { vm.uiState.value.characters.size == 1 }
        val generated = vm.uiState.value.characters[0]
        assertTrue(generated.personality.isNotBlank())
        assertTrue(generated.image!!.contains("/characters/${generated.characterId}/image"))

        // A character from a photo: the face is found and cropped square.
        compose.click("Add a character")
        compose.click("New character")
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Jun")
        compose.onNode(hasSetTextAction() and hasText("Appearance")).performTextInput("Tall, grey coat")
        compose.onNode(hasSetTextAction() and hasText("Personality")).performTextInput("Quiet")
        // A file that is no picture opens no crop and leaves the form usable; saving it fails to upload.
        compose.click("Add photo")
        answerNextActivity { _ -> Activity.RESULT_OK to Intent().setData(notAPicture()) }
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Adjust photo") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.click("Save")
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Could not upload the image.").fetchSemanticsNodes().isNotEmpty() }
        compose.click("Add photo")
        answerNextActivity { _ -> Activity.RESULT_OK to Intent().setData(photo()) }
        compose.waitUntil(10_000) { shadowOf(compose.activity).peekNextStartedActivityForResult() != null }
        answerNextActivity(::runCrop)
        compose.click("Save")
        compose.waitUntil(10_000) { vm.uiState.value.characters.size == 2 }
        val fromPhoto = vm.uiState.value.characters[1]
        assertEquals(200.0 / 300, fromPhoto.faceDetection!!.width, 1e-6)
        val doc = runBlocking { FirebaseFirestore.getInstance().collection("characters").document(fromPhoto.characterId).get().await() }
        assertEquals(fromPhoto.image, doc.getString("image"))

        // Back on the character form, pressed in its own window, asks whether to discard it.
        compose.click("Add a character")
        compose.click("New character")
        compose.waitForIdle()
        ShadowDialog.getLatestDialog().onBackPressed()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Discard changes?").fetchSemanticsNodes().isNotEmpty() }
    }
}
