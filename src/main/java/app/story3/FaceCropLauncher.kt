/*
 * Prepares a face image for square cropping and starts the crop activity. launch loads the source
 * bytes on the IO dispatcher from the three source states. It then reads only the image bounds to
 * store the width and height in sizeState, writes the bytes to a cache file, and builds a UCrop
 * intent that targets a second cache file. startedState becomes true only when the intent is
 * actually launched.
 */
package app.story3

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.yalantis.ucrop.UCrop
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FaceCropLauncher(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private val sourceState: MutableState<ByteArray?>,
    private val sourceBase64State: MutableState<String?>,
    private val sourceUrlState: MutableState<String>,
    private val sizeState: MutableState<Pair<Int, Int>?>,
    private val startedState: MutableState<Boolean>
) {
    suspend fun launch() {
        val source = withContext(Dispatchers.IO) {
            loadFaceSourceBytes(sourceState, sourceBase64State, sourceUrlState)
        } ?: return
        // inJustDecodeBounds fills outWidth and outHeight without allocating a bitmap. Bytes that
        // cannot be decoded leave them non-positive, and launch then returns without cropping.
        val info = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(source, 0, source.size, info)
        val width = info.outWidth
        val height = info.outHeight
        if (width > 0 && height > 0) {
            sizeState.value = Pair(width, height)
        } else {
            return
        }
        // Timestamp suffixes give each launch its own file names in the cache directory.
        val sourceFile = File(context.cacheDir, "face_source_${System.currentTimeMillis()}.jpg")
        sourceFile.writeBytes(source)
        val destinationFile = File(context.cacheDir, "face_crop_${System.currentTimeMillis()}.jpg")
        // A 1:1 ratio with free-style cropping disabled keeps the result square, and the bottom
        // control bar is hidden.
        val cropIntent = UCrop.of(Uri.fromFile(sourceFile), Uri.fromFile(destinationFile))
            .withAspectRatio(1f, 1f)
            .withOptions(
                UCrop.Options().apply {
                    setHideBottomControls(true)
                    setFreeStyleCropEnabled(false)
                }
            )
            .getIntent(context)
        startedState.value = true
        launcher.launch(cropIntent)
    }
}
