package app.story3

import androidx.compose.runtime.MutableState
import app.character.decodeBase64Image
import app.story2.FaceDetector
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
    private val aliasesState: MutableState<List<String>>,
    private val nicknamesState: MutableState<List<String>>,
    private val keywordsState: MutableState<List<String>>,
    private val imageBytesState: MutableState<ByteArray?>,
    private val imageBase64State: MutableState<String?>,
    private val descriptionState: MutableState<String>,
    private val faceRectState: MutableState<FaceDetectionRect?>,
    private val faceRectResultState: MutableState<FaceDetectionRect?>,
    private val storyTitle: String,
    private val nameState: MutableState<String>,
    private val genderState: MutableState<CharacterGender>,
    private val occupationState: MutableState<String>,
    private val roleState: MutableState<CharacterRole>,
    private val extraState: MutableState<String>,
    private val personalityState: MutableState<String>,
    private val speechStyleState: MutableState<String>,
    private val hobbiesState: MutableState<String>,
    private val likesState: MutableState<String>,
    private val dislikesState: MutableState<String>,
    private val goalsState: MutableState<String>,
    private val versionState: MutableState<Float>
) {
    /**
     * Loading stays true on success, since onFinished closes the flow. It is cleared only on the
     * two failure paths, each with its own message.
     */
    suspend fun save(scope: CoroutineScope) {
        loadingState.value = true
        errorMessageState.value = null
        val now = Date()
        val aliases = aliasesState.value.filter { it.isNotBlank() }
        val nicknames = nicknamesState.value.filter { it.isNotBlank() }
        // Only the first three non-blank keywords are kept, e.g. ["a", " ", "b", "c", "d"] becomes
        // ["a", "b", "c"].
        val keywords = keywordsState.value.filter { it.isNotBlank() }.take(3)

        // Raw bytes take priority. The base64 copy is decoded only when no bytes are held.
        val bytes = imageBytesState.value
            ?: imageBase64State.value?.let { decodeBase64Image(it) }
        // The image URL starts from the value in descriptionState and is replaced only after a
        // successful upload.
        var imageUrl = descriptionState.value

        // A new image is uploaded first; without one the current image URL is kept
        if (bytes != null) {
            // Detection runs only when no rectangle is set yet. A throwing detector stores null in
            // both rect states.
            if (faceRectState.value == null) {
                val detectedRect = runCatching { FaceDetector.detectFace(bytes) }.getOrNull()
                faceRectState.value = detectedRect
                faceRectResultState.value = detectedRect
            }

            val uploaded = runCatching {
                withContext(Dispatchers.IO) {
                    CharacterImageUploader.uploadCharacterImage(
                        storyTitle = storyTitle,
                        characterId = characterId,
                        bytes = bytes
                    )
                }
            }.getOrNull()

            if (uploaded == null) {
                loadingState.value = false
                // image upload failure message
                errorMessageState.value = 2131886600
                return
            }

            // Pending image data is cleared only after the upload succeeds, so a failed upload
            // leaves it in place for a retry.
            imageBytesState.value = null
            imageBase64State.value = null
            imageUrl = uploaded
        }

        // Blank optional text and empty lists are stored as null. The face rect is kept only while
        // an image URL exists. createdAt comes from the existing character, otherwise now. The
        // version is truncated, e.g. 2.9 becomes 2.
        val updatedCharacter = StoryCharacter(
            characterId,
            character?.storyIds ?: emptyList(),
            nameState.value,
            nameState.value,
            genderState.value,
            occupationState.value,
            roleState.value,
            extraState.value,
            hobbiesState.value.ifBlank { null },
            likesState.value.ifBlank { null },
            personalityState.value,
            speechStyleState.value,
            dislikesState.value.ifBlank { null },
            goalsState.value.ifBlank { null },
            aliases.ifEmpty { null },
            nicknames.ifEmpty { null },
            keywords.ifEmpty { null },
            imageUrl.ifBlank { null },
            if (imageUrl.isNotBlank()) faceRectState.value else null,
            versionState.value.toInt(),
            character?.relationships,
            character?.createdAt ?: now,
            now
        )

        // No bytes are passed because any new image was already uploaded above.
        val savedCharacter = runCatching {
            withContext(Dispatchers.IO) {
                StoryCharacterRepository.saveCharacter(
                    updatedCharacter,
                    imageBytes = null
                )
            }
        }.getOrNull()
        if (savedCharacter != null) {
            onSaved(savedCharacter)
            onFinished()
        } else {
            loadingState.value = false
            errorMessageState.value = R.string.add_story_character_add_error
        }
    }
}
