/*
 * Reads a picked image, runs face detection on it and publishes the bytes, face rectangle and a
 * base64 data URI through Compose state holders. Reading runs on the IO dispatcher; a failed open
 * sets an error resource and returns early, while a failed detection just stores a null rectangle.
 * The loading flag is cleared on both returns.
 */
package app.story3

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.R
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DetectFaceJob(
    private val context: Context,
    private val uri: Uri,
    private val isPrimary: Boolean,
    private val character: StoryCharacter?,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Int?>,
    private val faceRectState: MutableState<FaceDetectionRect?>,
    private val faceState: MutableState<FaceDetectionRect?>,
    private val imageBytesState: MutableState<ByteArray?>,
    private val imageDataUriState: MutableState<String?>,
    private val avatarUrlState: MutableState<String>,
    private val defaultAvatar: String
) {
    suspend fun run() {
        loadingState.value = true
        errorState.value = null
        val bytes = withContext(Dispatchers.IO) {
            // openInputStream may return null, which gives null bytes and the early error return
            // below.
            readImageBytes(context, uri)
        }
        if (bytes == null) {
            loadingState.value = false
            errorState.value = R.string.creation_character_photo_load_failed
            return
        }
        val rect = runCatching { FaceDetectionService.detectFace(bytes) }.getOrNull()
        faceRectState.value = rect
        faceState.value = rect
        imageBytesState.value = bytes
        val dataUri = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(bytes)
        imageDataUriState.value = dataUri
        // Only for a non-primary character without an id does a blank avatar URL get the default
        // avatar; a non-blank one is kept.
        if (!isPrimary && character?.characterId.isNullOrBlank()) {
            val current = avatarUrlState.value
            avatarUrlState.value = if (current.isBlank()) defaultAvatar else current
        }
        loadingState.value = false
    }
}
