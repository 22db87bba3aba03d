package app.story3

import androidx.compose.runtime.MutableState
import app.character.decodeBase64Image
import app.story2.ApiError
import app.story2.FaceDetectionService
import app.story2.InsufficientDropsException
import app.story2.StoryApi
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.enums.CharacterGender
import java.util.Base64

/**
 * Results go into the caller's Compose states instead of being returned, so the caller reads every
 * outcome from the states it passed in.
 */
internal class CharacterPhotoLoader(
    private val nameState: MutableState<String>,
    private val descriptionState: MutableState<String>,
    private val genderState: MutableState<CharacterGender>,
    private val photoUrlState: MutableState<String>,
    private val fallbackMessage: String,
    private val errorState: MutableState<TextValue?>,
    private val rectOutState: MutableState<FaceDetectionRect?>,
    private val rectOutCopyState: MutableState<FaceDetectionRect?>,
    private val bytesState: MutableState<ByteArray?>,
    private val dataUriState: MutableState<String?>,
    private val defaultErrorText: String,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun load() {
        // A blank photo URL becomes null, so the request is sent without a reference image.
        val referenceUrl = photoUrlState.value.takeIf { it.isNotBlank() }
        runCatching {
            StoryApi.generateCharacterImage(
                characterName = nameState.value,
                description = descriptionState.value,
                gender = genderState.value.rawValue,
                referenceImageUrl = referenceUrl
            )
        }.fold(
            onSuccess = { base64 ->
                val bytes = decodeBase64Image(base64)
                if (bytes != null) {
                    // Face detection is optional. If it throws, the image is still stored, with a
                    // null rect.
                    val rect = runCatching { FaceDetectionService.detectFace(bytes) }.getOrNull()
                    rectOutState.value = rect
                    rectOutCopyState.value = rect
                    bytesState.value = bytes
                    // The data URI always declares JPEG, whatever format the decoded bytes are.
                    dataUriState.value = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(bytes)
                } else {
                    // Undecodable base64 counts as an error even though the request succeeded. No
                    // image state is changed in this case.
                    errorState.value = TextValue(fallbackMessage)
                }
            },
            onFailure = { error ->
                errorState.value = when (error) {
                    is InsufficientDropsException -> ResourceMessage(R.string.drops_insufficient_message, error.drops)
                    is ApiError -> TextValue(error.messageDetail)
                    else -> TextValue(defaultErrorText)
                }
            }
        )
        // Runs after both branches, so loading ends on success, on decode failure and on request
        // failure.
        loadingState.value = false
    }
}
