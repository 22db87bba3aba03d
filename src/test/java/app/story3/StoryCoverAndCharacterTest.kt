/*
 * Drives the story editor's cover and character flows end to end under Robolectric, with
 * SignedInWriter giving each test a freshly signed-in user who starts at 100 drops. The cover test
 * follows one image through five steps: it is generated, turned into a Uri, cropped by actually
 * creating UCropActivity, uploaded, and then saved, reloaded and removed, with Firestore checked
 * after each save. The character test fills one character by generation and another from a
 * generated photo whose face crop is made square, saves both and adds them to the view model's
 * cast. The last test round-trips the colon-separated relationship string.
 */
package app.story3

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.enums.StoryVisibility
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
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
import org.robolectric.annotation.Config
import java.io.File
import java.util.UUID

/** Covers and characters of the story editor, over the stand-ins (API server, Storage, ML Kit, uCrop). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryCoverAndCharacterTest {
    @get:Rule
    val writer = SignedInWriter()
    private val db = writer.db
    private val uid = writer.uid
    private val context = writer.context

    /** Records what the code launches, as the activity-result launcher of a screen would. */
    private class RecordingLauncher : ActivityResultLauncher<Intent>() {
        var launched: Intent? = null
        override fun launch(input: Intent, options: ActivityOptionsCompat?) { launched = input }
        override fun unregister() {}
        override val contract: ActivityResultContract<Intent, *> = ActivityResultContracts.StartActivityForResult()
    }

    private suspend fun setDrops(points: Int) = writer.setDrops(points)

    /**
     * Only create() is driven, so the result is whatever code and intent the activity has set by
     * the end of onCreate, read back through its shadow.
     */
    private fun crop(intent: Intent): ActivityResult {
        val activity = Robolectric.buildActivity(UCropActivity::class.java, intent).create().get()
        return ActivityResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    private fun photo(width: Int, height: Int): Uri {
        val file = File(context.cacheDir, "photo_${UUID.randomUUID()}.png")
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) }
            .compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return Uri.fromFile(file)
    }

    // Generate a cover, re-crop it 2:3, upload it, save it, remove it.
    @Test
    fun coverIsGeneratedCroppedUploadedAndRemoved() = runBlocking {
        val vm = DreamStoryViewModel()
        // The title and summary must be in the state before generateCover, which reads them to
        // build the request.
        vm.mutableUiState.update { it.copy(title = "Harbour", summary = "Boats at night", visibility = StoryVisibility.Private) }
        vm.generateCover(context)
        val generated = vm.uiState.value.coverImageUrl
        assertTrue(generated!!.startsWith("data:image"))
        // The rule starts the writer at 100 drops, so 95 is 5 below that balance. That is the same
        // 5 the no-drops test reports as missing.
        assertEquals(95, vm.uiState.value.coverImageGenerationSuccessDrops)

        var resolved: Uri? = null
        // The callback runs with the resolved Uri; resolved stays null if it never fires, and the
        // crop step then gets null.
        resolveCoverUri(context, generated, vm) { resolved = it }
        val launcher = RecordingLauncher()
        // invoke builds the uCrop intent and hands it to the recording launcher, so
        // launcher.launched holds what crop() needs.
        ImageCropLauncher(context, launcher, 1).invoke(resolved)
        val result = crop(launcher.launched!!)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The cropped file's Uri comes out of the result intent and is read back into bytes for
        // the upload.
        val cropped = readImageBytes(context, UCrop.getOutput(result.data!!)!!)!!
        vm.uploadStoryCover(cropped)
        val uploaded = vm.uiState.value.coverImageUrl!!
        // The URL is passed as the failure message, so a wrong path shows up in the report.
        assertTrue(uploaded, uploaded.contains("users/$uid/stories/${vm.storyId}/cover"))

        val id = vm.storyId
        vm.saveStory(context)
        val stored = db.collection("users").document(uid).collection("stories").document(id).get().await()
        assertEquals(uploaded, stored.getString("coverImageUrl"))

        // Loading the saved story back makes the removal below edit that same id instead of
        // starting a new story.
        StoryLoadCoroutine(vm, context, id).run()
        vm.removeCover()
        vm.saveStory(context)
        // After removeCover and a second save, the stored document has no coverImageUrl value.
        assertNull(db.collection("users").document(uid).collection("stories").document(id).get().await().getString("coverImageUrl"))
    }

    @Test
    fun coverWithoutDropsReportsTheMissingDrops() = runBlocking {
        // setDrops rewrites userSettings with the new balance and re-fetches AppConfig, so the
        // very next request sees 0.
        setDrops(0)
        val vm = DreamStoryViewModel()
        vm.mutableUiState.update { it.copy(title = "Harbour", summary = "Boats") }
        vm.generateCover(context)
        val state = vm.uiState.value
        assertNull(state.coverImageUrl)
        assertEquals(R.string.story_editor_error_insufficient_drops_story, state.coverImageGenerationErrorResId)
        // With 0 drops held, the 5 reported here is the full price of one cover.
        assertEquals(5, state.coverImageGenerationErrorDrops)
    }

    // An AI-filled character with an AI picture, and a photo character with a square face crop; both saved.
    @Test
    fun generatedAndPhotoCharactersAreSaved() = runBlocking {
        val vm = DreamStoryViewModel()
        // These holders play the form's Compose state: StoryStartCoroutine writes its results into
        // them, and loading starts true as it would while a request runs.
        val name = mutableStateOf("Mira"); val gender = mutableStateOf("female"); val age = mutableStateOf("27")
        val role = mutableStateOf(CharacterRole.Supporting)
        val personality = mutableStateOf(""); val speaking = mutableStateOf(""); val appearance = mutableStateOf("")
        val relationship = mutableStateOf(""); val occupation = mutableStateOf(""); val backstory = mutableStateOf("")
        val romance = mutableStateOf(""); val skills = mutableStateOf(emptyList<String>())
        val dislikes = mutableStateOf(emptyList<String>()); val dialogues = mutableStateOf(emptyList<String>())
        val error = mutableStateOf<Any?>(null); val loading = mutableStateOf(true)
        // Arguments are positional; the holder order has to match the constructor exactly.
        StoryStartCoroutine(
            "Harbour", "Boats at night", listOf("romance"), listOf("sea"), emptyList(), "Mira", null, true, "",
            name, skills, dislikes, dialogues, gender, age, role, personality, speaking, appearance, relationship,
            occupation, backstory, romance, "failed", error, loading,
        ).run()
        assertNull(error.value)
        assertTrue(personality.value.isNotBlank() && appearance.value.isNotBlank())

        // The gender string written by generation is turned into the enum that the photo loader
        // and the saver take.
        val genderValue = mutableStateOf(CharacterGender.fromRaw(gender.value))
        val uiError = mutableStateOf<UiText?>(null)
        val face = mutableStateOf<FaceDetectionRect?>(null); val faceCopy = mutableStateOf<FaceDetectionRect?>(null)
        val bytes = mutableStateOf<ByteArray?>(null); val dataUri = mutableStateOf<String?>(null)
        // On success the loader fills the image bytes (and possibly the face rectangle) and leaves
        // uiError null.
        CharacterPhotoLoader(name, appearance, genderValue, age, "bad image", uiError, face, faceCopy, bytes, dataUri, "failed", loading).load()
        assertNull(uiError.value)
        assertNotNull(bytes.value)

        var saved: StoryCharacter? = null
        val saveError = mutableStateOf<Int?>(null)
        // Each call builds a saver for one character id, image and face rectangle, and hands the
        // same rect to both rect holders. A romance level of 35.7f is stored as 35, so the
        // fraction is dropped rather than rounded up.
        fun saver(id: String, imageBytes: ByteArray?, rect: FaceDetectionRect?) = StoryCharacterSaver(
            null, id, { saved = it }, {}, loading, saveError, skills, dislikes, dialogues,
            mutableStateOf(imageBytes), mutableStateOf(null), mutableStateOf(""), mutableStateOf(rect), mutableStateOf(rect),
            vm.storyId, name, genderValue, age, role, personality, relationship, occupation, speaking, appearance,
            backstory, romance, mutableStateOf(35.7f),
        )
        // save takes the runBlocking scope as the scope its work runs in.
        saver("c-ai", bytes.value, face.value).save(this)
        assertNull(saveError.value)
        val aiChar = saved!!
        assertEquals(appearance.value, aiChar.appearance)
        assertEquals(personality.value, aiChar.personality)
        assertEquals(35, aiChar.initialRomanceLevel)
        // The uploaded image URL is keyed by user, story and character id.
        assertTrue(aiChar.image!!.contains("users/$uid/stories/${vm.storyId}/characters/c-ai/image"))
        val doc = db.collection("characters").document("c-ai").get().await()
        assertEquals(aiChar.image, doc.getString("image"))
        assertEquals(uid, doc.getString("creatorId"))

        // A picked photo: face detection, then a square crop whose offsets become the face rectangle.
        val photoBytes = mutableStateOf<ByteArray?>(null)
        val photoFace = mutableStateOf<FaceDetectionRect?>(null)
        val loadError = mutableStateOf<Int?>(null)
        // The photo is 300 wide and 200 high, so a face rectangle is expected to come back for the
        // crop below.
        DetectFaceJob(context, photo(300, 200), false, null, loading, loadError, photoFace, mutableStateOf(null),
            photoBytes, mutableStateOf(null), mutableStateOf(""), "default").run()
        assertNull(loadError.value)
        assertNotNull(photoFace.value)
        val size = mutableStateOf<Pair<Int, Int>?>(null)
        val launcher = RecordingLauncher()
        // Launching the crop records the source size, here 300 to 200, which the result handler
        // needs in order to scale offsets.
        FaceCropLauncher(context, launcher, photoBytes, mutableStateOf(null), mutableStateOf(""), size, mutableStateOf(false)).launch()
        assertEquals(300 to 200, size.value)
        val rect = mutableStateOf<Any?>(photoFace.value)
        // With the square flag on, a centred square crop of 300×200 is 200×200 starting at x = 50.
        // Divided by the source size, that gives x = 50/300, width = 200/300 and height = 200/200
        // = 1.
        CropResultHandler(mutableStateOf(true), mutableStateOf(size.value), rect, mutableStateOf(null), 0).invoke(crop(launcher.launched!!))
        val square = rect.value as FaceDetectionRect
        assertEquals(50.0 / 300, square.x, 1e-6)
        assertEquals(200.0 / 300, square.width, 1e-6)
        assertEquals(1.0, square.height, 1e-6)

        saver("c-photo", photoBytes.value, square).save(this)
        assertEquals(square, saved!!.faceDetection)
        // Each updater call appends its character, so the cast order follows the call order.
        SceneStateUpdater(vm, mutableStateOf(false), 0)(aiChar)
        SceneStateUpdater(vm, mutableStateOf(false), 0)(saved!!)
        assertEquals(listOf("c-ai", "c-photo"), vm.uiState.value.characters.map { it.characterId })
    }

    // Relationships are stored as "name:intensity:flag:text" and read back the same way.
    @Test
    fun relationshipsUseTheNameIntensityFlagTextFormat() {
        val vm = DreamStoryViewModel()
        fun character(id: String) = StoryCharacter(
            characterId = id, name = id, displayName = id, gender = CharacterGender.fromRaw("male"), age = "30",
            role = CharacterRole.Supporting, personality = "", speakingStyle = "", appearance = "", initialRomanceLevel = 10,
        )
        SceneStateUpdater(vm, mutableStateOf(false), 0)(character("a"))
        SceneStateUpdater(vm, mutableStateOf(false), 0)(character("b"))
        // A stranger entry has intensity 0, flag false and empty text, which leaves a trailing
        // colon.
        AddStrangerRelationship(vm, 0, character("b")) {}.invoke()
        assertEquals("stranger:0:false:", vm.uiState.value.characters[0].relationships!!["b"])

        StoryUiHelpers.updateCharacterRelationship(vm, 0, "b", "rival", 0.5f, true, "owes: money")
        val raw = vm.uiState.value.characters[0].relationships!!["b"]
        // The text keeps its own colon verbatim; nothing is escaped.
        assertEquals("rival:0.5:true:owes: money", raw)
        val name = mutableStateOf(""); val level = mutableStateOf(0f); val flag = mutableStateOf(false); val text = mutableStateOf("")
        // The parser splits off only the first three fields, so every colon after the third
        // belongs to the text.
        CharacterStateParser(raw, name, level, flag, text).run()
        assertEquals(listOf<Any>("rival", 0.5f, true, "owes: money"), listOf(name.value, level.value, flag.value, text.value))
        // An index past the cast changes nothing.
        StoryUiHelpers.updateCharacterRelationship(vm, 5, "a", "friend", 1f, false, "")
        // Character b (index 1) has never been given a relationship, so its map stays null unless
        // the out-of-range write landed there.
        assertNull(vm.uiState.value.characters[1].relationships)
    }
}
