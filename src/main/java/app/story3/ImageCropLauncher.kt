package app.story3

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import java.io.File

/**
 * Starts a crop of the picked image into the cache directory. cropKind 0 is for characters, 1 for
 * covers, and any other value for profiles.
 */
class ImageCropLauncher(
    private val context: Context,
    private val launcher: ActivityResultLauncher<Intent>,
    private val cropKind: Int,
) : (Uri?) -> Any? {
    override fun invoke(uri: Uri?): Any? {
        when (cropKind) {
            0 -> {
                // No aspect ratio is set for this kind, unlike cover and profile.
                uri?.let {
                    // The timestamp gives each crop its own cache file instead of overwriting an
                    // earlier one.
                    val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_character_${System.currentTimeMillis()}.jpg"))
                    val cropRequest = V7.b_2.b(it, destinationUri)
                    cropRequest.c(1024)
                    launcher.launch(cropRequest.a(context))
                }
            }
            1 -> {
                val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_cover_${System.currentTimeMillis()}.jpg"))
                // Unlike the other kinds, a null uri throws here instead of doing nothing.
                val cropRequest = V7.b_2.b(uri!!, destinationUri)
                val options = cropRequest.b
                // Covers are cropped to a 2:3 ratio.
                options.putFloat("com.yalantis.ucrop.AspectRatioX", 2f)
                options.putFloat("com.yalantis.ucrop.AspectRatioY", 3f)
                cropRequest.c(1536)
                launcher.launch(cropRequest.a(context))
            }
            else -> {
                uri?.let { sourceUri ->
                    val destinationUri = Uri.fromFile(File(context.cacheDir, "cropped_profile_${System.currentTimeMillis()}.jpg"))
                    val cropRequest = V7.b_2.b(sourceUri, destinationUri)
                    val options = cropRequest.b
                    // Profile images are cropped square.
                    options.putFloat("com.yalantis.ucrop.AspectRatioX", 1f)
                    options.putFloat("com.yalantis.ucrop.AspectRatioY", 1f)
                    cropRequest.c(1024)
                    launcher.launch(cropRequest.a(context))
                }
            }
        }
        return Unit
    }
}
