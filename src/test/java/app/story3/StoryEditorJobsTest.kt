/*
 * Runs the editor's jobs against a freshly signed-in writer and checks what ends up in Firestore
 * and in the view model's state. It covers listing and deleting the user's stories, saving then
 * reloading into a new view model, and which shared copies each visibility writes. It also checks
 * invitation password hashing, generation from a theme including the out-of-drops path, the
 * initial-scene preview, the easy chapter's cover and summary, and restoring a draft left behind
 * when a view model is cleared.
 */
package app.story3

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.robolectric.Shadows.shadowOf
import app.story2.StoryRepository2
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.security.MessageDigest
import java.util.UUID

/**
 * The editor's jobs through DreamStoryViewModel and its job classes, over the Firestore, Auth,
 * Functions and Storage stand-ins and the API server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryEditorJobsTest {
    @get:Rule
    val writer = SignedInWriter()
    private val db = writer.db
    private val uid = writer.uid
    private val context = writer.context

    private suspend fun setDrops(points: Int) = writer.setDrops(points)

    /**
     * Lower-case hex, two digits per byte, of the UTF-8 bytes that Kotlin's toByteArray()
     * produces.
     */
    private fun sha256(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private suspend fun userStory(id: String) =
        db.collection("users").document(uid).collection("stories").document(id).get().await()

    /**
     * The tags repeat "love" on purpose; after a reload only "love, drama" is expected, so
     * duplicates are dropped and first-seen order is kept. The password is switched on only when
     * one is given.
     */
    private fun editor(title: String, visibility: StoryVisibility, password: String = "") =
        DreamStoryViewModel().apply {
            startNewStory()
            mutableUiState.update {
                it.copy(
                    title = title, summary = "A summary", tagsText = "love, drama, love", visibility = visibility,
                    isAccessPasswordEnabled = password.isNotEmpty(), accessPassword = password,
                )
            }
        }

    // My stories lists users/{uid}/stories and deletes from there.
    @Test
    fun myStoriesListsAndDeletesTheUsersStories() = runBlocking {
        // Writing through StoryRepository2 directly with ids equal to the lower-cased titles lets
        // deleteStoryNow("alpha") target Alpha by a known id.
        for (title in listOf("Alpha", "Beta")) {
            StoryRepository2.saveStory(DreamStory(storyId = title.lowercase(), title = title, summary = "", uid = uid, category = emptyList()))
        }
        val vm = DreamStoryViewModel()
        // Here LoadCharactersJob is the job that fills myStories.
        LoadCharactersJob(vm).run()
        assertEquals(setOf("Alpha", "Beta"), vm.uiState.value.myStories.map { it.title }.toSet())

        vm.deleteStoryNow("alpha")
        assertEquals(listOf("Beta"), vm.uiState.value.myStories.map { it.title })
        assertFalse(userStory("alpha").exists())
    }

    // Save and publish; then the same story loads back into the editor.
    @Test
    fun savedStoryLoadsBackIntoTheEditor() = runBlocking {
        val vm = editor("Harbour lights", StoryVisibility.Invitation, "open sesame")
        val id = vm.storyId
        vm.saveStory(context)
        // takeIf yields null when an invitation id was created, so the expected message is
        // story_upload_success only for a save that produced no invitation.
        assertEquals(R.string.story_upload_success.takeIf { vm.uiState.value.createdInvitationId == null }, vm.uiState.value.successResId)
        // A successful save clears the form, so the title reads empty.
        assertEquals("", vm.uiState.value.title)

        val again = DreamStoryViewModel()
        StoryLoadCoroutine(again, context, id).run()
        val state = again.uiState.value
        assertEquals("Harbour lights", state.title)
        // Reloading shows the stored tags, with the duplicate "love" already gone.
        assertEquals("love, drama", state.tagsText)
        assertEquals(id, state.editingStoryId)
        assertTrue(state.isAccessPasswordEnabled)
        assertEquals("open sesame", state.accessPassword)

        // Saved again as public, the story is listed publicly and no longer by invitation.
        again.mutableUiState.update { it.copy(visibility = StoryVisibility.Public) }
        // Re-saving as Public must both create the public copy and delete the old invitation copy.
        again.saveStory(context)
        assertTrue(db.collection("publicStories").document(id).get().await().exists())
        assertFalse(db.collection("invitationStories").document(id).get().await().exists())
    }

    // The save payload per visibility: the user copy always, and the shared copy its visibility names.
    @Test
    fun saveWritesTheCopiesItsVisibilityNames() = runBlocking {
        // Each visibility except Draft and Unknown maps to its own story id, taken before
        // saveStory runs.
        val ids = StoryVisibility.entries.filter { it != StoryVisibility.Draft && it != StoryVisibility.Unknown }.associateWith { v ->
            editor("Story ${v.name}", v).let { vm -> vm.storyId.also { vm.saveStory(context) } }
        }
        for ((visibility, id) in ids) {
            assertEquals(visibility.rawValue, userStory(id).getString("visibility"))
            assertEquals(visibility == StoryVisibility.Public, db.collection("publicStories").document(id).get().await().exists())
            assertEquals(visibility == StoryVisibility.Invitation, db.collection("invitationStories").document(id).get().await().exists())
        }
        val missions = db.collection("users").document(uid).collection("missionProgress")
        // Firestore returns stored integers as Long, hence 1L. Both counters read 1 although
        // several stories were saved above.
        assertEquals(1L, missions.document("story_creation").get().await().get("currentCount"))
        assertEquals(1L, missions.document("story_publish").get().await().get("currentCount"))
        // The drama-script request reached the API stand-in for each new story.
        assertEquals("completed", userStory(ids.getValue(StoryVisibility.Public)).getString("dramaScriptStatus"))
    }

    // The password's hash goes to the shared invitation copy; the plain password stays on the device.
    @Test
    fun invitationPasswordIsStoredAsItsSha256Hex() = runBlocking {
        // The spaces around the password are trimmed before hashing, so the expected hash is that
        // of "rose42".
        val vm = editor("Secret garden", StoryVisibility.Invitation, "  rose42 ")
        val id = vm.storyId
        vm.saveStory(context)

        val shared = db.collection("invitationStories").document(id).get().await()
        assertEquals(sha256("rose42"), shared.getString("accessPasswordHash"))
        // The plain password must not appear as any field value of the shared copy.
        assertFalse(shared.data!!.values.contains("rose42"))
        val code = vm.uiState.value.createdInvitationId
        assertNotNull(code)
        // The invitation code's own document points back at the story id.
        assertEquals(id, db.collection(InvitationRepository.COLLECTION).document(code!!).get().await().getString("storyId"))
    }

    // A story from a theme, and the 402 path when the drops run out.
    @Test
    fun themeFillsTheEditorOrReportsMissingDrops() = runBlocking {
        val vm = DreamStoryViewModel()
        ApplyGenresJob(vm, "a lighthouse keeper's secret", null, context).run()
        val state = vm.uiState.value
        assertTrue(state.storyGenerationSuccess)
        assertTrue(state.title.isNotBlank())
        assertTrue(state.characters.isNotEmpty())

        setDrops(0)
        // The second theme runs with the balance at 0.
        ApplyGenresJob(vm, "a second theme", null, context).run()
        val failed = vm.uiState.value
        assertFalse(failed.isGeneratingStory)
        assertEquals(R.string.drops_insufficient, failed.storyGenerationErrorResId)
        assertEquals(5, failed.storyGenerationErrorDrops)
        // A failed generation leaves the earlier story's title in place.
        assertEquals(state.title, failed.title)
    }

    // The initial-scene preview for the editor's story.
    @Test
    fun initialScenePreviewComesBackForTheDraft() = runBlocking {
        val vm = DreamStoryViewModel()
        ApplyGenresJob(vm, "a night train", null, context).run()
        // The scene description is set before CreateStoryJob reads the state snapshot passed to
        // it.
        vm.setSceneDescription("The train stops in the snow.")
        CreateStoryJob(vm, vm.uiState.value, context).run()
        val state = vm.uiState.value
        assertNull(state.initialSceneErrorResId)
        val messages = state.initialSceneData!!.messages
        assertTrue(messages.size >= 2)
    }

    // The easy chapter (its dialog is still left out): a cover from the story and its summary; a blank title fails.
    @Test
    fun easyChapterGetsACoverAndTheSummary() = runBlocking {
        val vm = editor("Harbour lights", StoryVisibility.Private)
        val cover = mutableStateOf<String?>(null); val summary = mutableStateOf<String?>(null)
        val loading = mutableStateOf(true); val reload = mutableStateOf(false)
        // Each run reuses the same cover, summary, loading and reload holders, so the second run
        // overwrites what the first one set.
        suspend fun run() = updateEditForm(vm, mutableStateListOf(), context, mutableStateOf(null), loading, cover, summary, reload)
        run()
        assertTrue(cover.value!!.startsWith("data:image"))
        assertEquals("A summary", summary.value)
        assertFalse(loading.value)
        assertTrue(reload.value)

        // A blank title leaves no cover and sets cover_generation_failed.
        vm.setTitle(" ")
        run()
        assertNull(cover.value)
        assertEquals(R.string.cover_generation_failed, vm.uiState.value.coverImageGenerationErrorResId)
    }

    // The view model's start: the user's characters load, and a draft left unsaved comes back.
    @Test
    fun newEditorLoadsCharactersAndRestoresTheLeftDraft() {
        runBlocking {
            // The character is stored with creatorId set to this user, so the view model's
            // start-up load of the user's characters finds it.
            db.collection("characters").document("c1").set(
                mapOf("characterId" to "c1", "name" to "Mira", "displayName" to "Mira", "creatorId" to uid,
                    "gender" to "female", "age" to "27", "role" to "supporting", "personality" to "", "speakingStyle" to "",
                    "appearance" to "", "initialRomanceLevel" to 10, "updatedAt" to com.google.firebase.Timestamp.now())
            ).await()
        }
        val store = ViewModelStore()
        val first = ViewModelProvider.create(store)[DreamStoryViewModel::class]
        first.startNewStory()
        first.setTitle("Unfinished")
        val draftId = first.storyId
        // Clearing the store ends the first view model without a save; what comes back in the next
        // instance is the draft it leaves behind.
        store.clear()

        val second = DreamStoryViewModel()
        // Start-up work posted to the main looper runs only once the looper is idled; the
        // assertions depend on it having run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Unfinished", second.uiState.value.title)
        assertEquals(draftId, second.storyId)
        assertEquals(listOf("c1"), second.uiState.value.userCharacters.map { it.characterId })

        second.discardDraft()
        // After discardDraft, a further new view model starts with an empty title.
        assertEquals("", DreamStoryViewModel().uiState.value.title)
    }
}
