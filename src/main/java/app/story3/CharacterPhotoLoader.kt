/*
 * Generates a character picture from the current name, appearance, gender and age. On success it
 * writes the decoded bytes, a JPEG data URI and the detected face rectangle into the caller's
 * states. Otherwise it writes an error message. The input states are read once, when load is
 * called. The loading flag is cleared after both the success path and the handled-failure path. A
 * cancellation is rethrown before that point, so it leaves the loading flag as it was.
 */
package app.story3

import androidx.compose.runtime.MutableState
import app.character.decodeBase64Image
import app.story2.ApiError2
import com.obneren.mimel.R
import app.story2.InsufficientDropsException
import app.story2.StoryApi
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.enums.CharacterGender
import java.util.Base64
import kotlin.coroutines.cancellation.CancellationException

internal class CharacterPhotoLoader(
    private val nameState: MutableState<String>,
    private val appearanceState: MutableState<String>,
    private val genderState: MutableState<CharacterGender>,
    private val ageState: MutableState<String>,
    private val fallbackMessage: String,
    private val errorState: MutableState<UiText?>,
    private val rectOutState: MutableState<FaceDetectionRect?>,
    private val rectOutCopyState: MutableState<FaceDetectionRect?>,
    private val bytesState: MutableState<ByteArray?>,
    private val dataUriState: MutableState<String?>,
    private val defaultErrorText: String,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun load() {
        runCatching {
            StoryApi.generateCharacterImage(
                name = nameState.value,
                appearance = appearanceState.value,
                gender = genderState.value.rawValue,
                age = ageState.value
            )
        }.fold(
            onSuccess = { imageUrl ->
                // The image comes as a data URL; its bytes are what the editor keeps.
                val bytes = decodeBase64Image(imageUrl)
                if (bytes != null) {
                    // A failed face detection is not treated as an error. Both rect states get
                    // null, and the image bytes are still kept.
                    val rect = runCatching { FaceDetectionService.detectFace(bytes) }.getOrNull()
                    rectOutState.value = rect
                    rectOutCopyState.value = rect
                    bytesState.value = bytes
                    // The URI is rebuilt from the decoded bytes, so it is always labelled
                    // image/jpeg, whatever type the received data URL declared.
                    dataUriState.value = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(bytes)
                } else {
                    // Undecodable image data shows fallbackMessage. defaultErrorText is used only
                    // when the request itself fails with an unrecognised error.
                    errorState.value = TextValue(fallbackMessage)
                }
            },
            onFailure = { error ->
                if (error is CancellationException) throw error
                errorState.value = when (error) {
                    is InsufficientDropsException -> ResourceMessage(R.string.drops_insufficient_message, error.required)
                    is ApiError2 -> TextValue(error.messageDetail)
                    else -> TextValue(defaultErrorText)
                }
            }
        )
        loadingState.value = false
    }
}
