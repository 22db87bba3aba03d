/*
 * Turns a picked image Uri into a uCrop request that writes to a timestamped JPEG in the app cache
 * directory, then starts it through the given launcher. cropKind picks the file prefix and the
 * limits: 0 sets no aspect ratio and a 1024 px cap, 1 sets 2:3 and a 1536 px cap, and any other
 * value sets 1:1 and a 1024 px cap. A null uri launches nothing.
 */
package app.story3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.yalantis.ucrop.UCrop
import java.io.File

class ImageCropLauncher(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private val cropKind: Int,
) : (Uri?) -> Any? {
    override fun invoke(uri: Uri?): Any? {
        when (cropKind) {
            0 -> {
                uri?.let {
                    // The millisecond timestamp gives each crop its own cache file.
                    val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_character_${System.currentTimeMillis()}.jpg"))
                    val cropRequest = UCrop.of(it, destinationUri)
                    cropRequest.withMaxResultSize(1024, 1024)
                    // The intent is built only after the options are set on the request, so they
                    // are carried into it.
                    launcher.launch(cropRequest.getIntent(context))
                }
            }
            1 -> {
                // Only a Uri is built here and no file is created, so building it before the null
                // check has no side effect.
                val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_cover_${System.currentTimeMillis()}.jpg"))
                // Like the other kinds, a null uri does nothing.
                if (uri == null) return Unit
                val cropRequest = UCrop.of(uri, destinationUri)
                cropRequest.withAspectRatio(2f, 3f)
                cropRequest.withMaxResultSize(1536, 1536)
                launcher.launch(cropRequest.getIntent(context))
            }
            else -> {
                uri?.let { sourceUri ->
                    val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_profile_${System.currentTimeMillis()}.jpg"))
                    val cropRequest = UCrop.of(sourceUri, destinationUri)
                    cropRequest.withAspectRatio(1f, 1f)
                    cropRequest.withMaxResultSize(1024, 1024)
                    launcher.launch(cropRequest.getIntent(context))
                }
            }
        }
        return Unit
    }
}
