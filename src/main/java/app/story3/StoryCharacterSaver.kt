/*
 * Turns the character form state into a StoryCharacter and persists it. save sets loading and
 * drops blank list entries. When image bytes are pending, raw or base64, it detects a face if no
 * rectangle is set, uploads the image on the IO dispatcher and uses the returned URL; a failed
 * upload ends the save with an error. It then builds the character, keeping storyIds,
 * relationships and createdAt from any existing one, and saves it on IO. On success it calls
 * onSaved and then onFinished; otherwise it clears loading and sets an error string.
 */
package app.story3

import androidx.compose.runtime.MutableState
import app.character.decodeBase64Image
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class StoryCharacterSaver(
    private val character: StoryCharacter?,
    private val characterId: String,
    private val onSaved: (StoryCharacter) -> Unit,
    private val onFinished: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val errorMessageState: MutableState<Int?>,
    private val skillsState: MutableState<List<String>>,
    private val dislikesState: MutableState<List<String>>,
    private val exampleDialoguesState: MutableState<List<String>>,
    private val imageBytesState: MutableState<ByteArray?>,
    private val imageBase64State: MutableState<String?>,
    private val imageUrlState: MutableState<String>,
    private val faceRectState: MutableState<FaceDetectionRect?>,
    private val faceRectResultState: MutableState<FaceDetectionRect?>,
    private val storyId: String?,
    private val nameState: MutableState<String>,
    private val genderState: MutableState<CharacterGender>,
    private val ageState: MutableState<String>,
    private val roleState: MutableState<CharacterRole>,
    private val personalityState: MutableState<String>,
    private val relationshipState: MutableState<String>,
    private val occupationState: MutableState<String>,
    private val speakingStyleState: MutableState<String>,
    private val appearanceState: MutableState<String>,
    private val backstoryState: MutableState<String>,
    private val romanceStyleState: MutableState<String>,
    private val romanceLevelState: MutableState<Float>
) {
    /**
     * This must run inside a coroutine. State writes happen on the caller's context, while the
     * upload and the save switch to Dispatchers.IO.
     */
    suspend fun save(scope: CoroutineScope) {
        loadingState.value = true
        errorMessageState.value = null
        // A single timestamp serves both updatedAt and, for a new character, createdAt, so the two
        // match exactly.
        val now = Date()
        val skills = skillsState.value.filter { it.isNotBlank() }
        val dislikes = dislikesState.value.filter { it.isNotBlank() }
        // Only the first three non-blank example lines are kept, e.g. ["a", " ", "b", "c", "d"]
        // becomes ["a", "b", "c"].
        val exampleDialogues = exampleDialoguesState.value.filter { it.isNotBlank() }.take(3)

        // Raw bytes win over base64, which is decoded only when imageBytesState is null.
        val bytes = imageBytesState.value
            ?: imageBase64State.value?.let { decodeBase64Image(it) }
        // The image URL starts from the value in imageUrlState and is replaced only after a
        // successful upload.
        var imageUrl = imageUrlState.value

        // A new image is uploaded first; without one the current image URL is kept
        if (bytes != null) {
            // Detection runs only when no rectangle is set. A thrown error becomes null, and both
            // rectangle states receive the same value.
            if (faceRectState.value == null) {
                val detectedRect = runCatching { FaceDetectionService.detectFace(bytes) }.getOrNull()
                faceRectState.value = detectedRect
                faceRectResultState.value = detectedRect
            }

            // Any exception from the upload is caught and handled like a null result.
            val uploaded = runCatching {
                withContext(Dispatchers.IO) {
                    CharacterImageUploader(storyId, characterId, bytes).upload()
                }
            }.getOrNull()

            // The pending image states are left in place here, so a later save tries the upload
            // again.
            if (uploaded == null) {
                loadingState.value = false
                // image upload failure message
                errorMessageState.value = 2131886600
                return
            }

            // Clearing the pending image means a later save from these states finds no bytes and
            // skips the upload.
            imageBytesState.value = null
            imageBase64State.value = null
            imageUrl = uploaded
        }

        // Blank optional text and empty lists are stored as null. The face rect is kept only while
        // an image URL exists. createdAt comes from the existing character, otherwise now. The
        // romance level is truncated, e.g. 2.9 becomes 2.
        val updatedCharacter = StoryCharacter(
            characterId = characterId,
            storyIds = character?.storyIds ?: emptyList(),
            name = nameState.value,
            displayName = nameState.value,
            gender = genderState.value,
            age = ageState.value,
            role = roleState.value,
            personality = personalityState.value,
            relationshipWithProtagonist = relationshipState.value.ifBlank { null },
            occupation = occupationState.value.ifBlank { null },
            speakingStyle = speakingStyleState.value,
            appearance = appearanceState.value,
            backstory = backstoryState.value.ifBlank { null },
            romanceStyle = romanceStyleState.value.ifBlank { null },
            skills = skills.ifEmpty { null },
            dislikes = dislikes.ifEmpty { null },
            exampleDialogues = exampleDialogues.ifEmpty { null },
            image = imageUrl.ifBlank { null },
            faceDetection = if (imageUrl.isNotBlank()) faceRectState.value else null,
            initialRomanceLevel = romanceLevelState.value.toInt(),
            relationships = character?.relationships,
            createdAt = character?.createdAt ?: now,
            updatedAt = now
        )

        // A thrown error and a null result are handled alike and show the add-character error.
        val savedCharacter = runCatching {
            withContext(Dispatchers.IO) {
                CharacterFetcher(updatedCharacter).save()
            }
        }.getOrNull()
        // On success loadingState is not reset, and onSaved always runs before onFinished.
        if (savedCharacter != null) {
            onSaved(savedCharacter)
            onFinished()
        } else {
            loadingState.value = false
            errorMessageState.value = R.string.add_story_character_add_error
        }
    }
}
