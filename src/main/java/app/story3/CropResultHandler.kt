/*
 * Handles one of two callbacks, chosen by kind, and writes the outcome into shared Compose states
 * that are typed Any? and cast when read. With kind 0 it takes a crop activity's ActivityResult
 * and clears the loading flag. On success it turns the crop offsets and size into fractions of the
 * stored image size and writes the same rectangle to both rectangle states. Any other kind reads
 * isLoading as a number and either resets every state or sets it to 2f.
 */
package app.story3

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.obneren.mimel.core.models.domain.FaceDetectionRect

class CropResultHandler(
    private val isLoading: MutableState<Any?>,
    private val imageSizeState: MutableState<Any?>,
    private val faceRectState: MutableState<Any?>,
    private val detectedFaceState: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        when (kind) {
            0 -> {
                // For kind 0 the argument must be an ActivityResult, or this cast throws.
                val result = o1 as ActivityResult
                // This is cleared before the result code is checked, so a cancelled crop also ends
                // loading.
                isLoading.value = false
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        (imageSizeState.value as Pair<*, *>?)?.let { (width, height) ->
                            val offsetX = data.getIntExtra("com.yalantis.ucrop.OffsetX", 0)
                            val offsetY = data.getIntExtra("com.yalantis.ucrop.OffsetY", 0)
                            // The -1 default means a missing extra fails the positive-size check
                            // below, and then nothing is written.
                            val imageWidth = data.getIntExtra("com.yalantis.ucrop.ImageWidth", -1)
                            val imageHeight = data.getIntExtra("com.yalantis.ucrop.ImageHeight", -1)

                            // Example: offsetX 100, imageWidth 500 and a stored width of 1000 give
                            // x 0.1 and width 0.5; the confidence carries over from the previous
                            // rectangle, or null if there was none.
                            if (imageWidth > 0 && imageHeight > 0 &&
                                (width as Number).toInt() > 0 && (height as Number).toInt() > 0
                            ) {
                                // Crop rectangle relative to the original image size
                                val detectedRect = FaceDetectionRect(
                                    offsetX / width.toDouble(),
                                    offsetY / height.toDouble(),
                                    imageWidth / width.toDouble(),
                                    imageHeight / height.toDouble(),
                                    (faceRectState.value as FaceDetectionRect?)?.confidence,
                                )
                                faceRectState.value = detectedRect
                                detectedFaceState.value = detectedRect
                            }
                        }
                    }
                }
            }

            else -> {
                // Example: 1.5 resets isLoading to 1f and the other three states to 0f, while 1 or
                // less sets it to 2f.
                if ((isLoading.value as Number).toFloat() > 1f) {
                    isLoading.value = 1f
                    imageSizeState.value = 0f
                    faceRectState.value = 0f
                    detectedFaceState.value = 0f
                } else {
                    isLoading.value = 2f
                }
            }
        }
        return Unit
    }
}
