/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity). It shows nothing: it
 * decodes the source picture, crops the largest centred area with the asked aspect ratio (the whole
 * picture when none is asked), scales it down to fit the max result size if one is asked, writes it
 * as JPEG to the destination URI and finishes with RESULT_OK and the output URI, the crop's offset
 * and its size in source pixels. On failure it finishes with UCrop.RESULT_ERROR and the error.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.FileOutputStream
import kotlin.math.roundToInt

class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setResult(RESULT_OK, crop(intent.extras ?: Bundle()))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }

    @Suppress("DEPRECATION")
    private fun crop(extras: Bundle): Intent {
        val source = requireNotNull(extras.getParcelable<Uri>(UCrop.EXTRA_INPUT_URI)) { "no source URI" }
        val destination = requireNotNull(extras.getParcelable<Uri>(UCrop.EXTRA_OUTPUT_URI)) { "no destination URI" }
        val picture = contentResolver.openInputStream(source)?.use(BitmapFactory::decodeStream)
            ?: throw IllegalArgumentException("cannot decode $source")
        val ratioX = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
        val ratioY = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
        var width = picture.width
        var height = picture.height
        if (ratioX > 0f && ratioY > 0f) {
            if (width * ratioY > height * ratioX) width = (height * ratioX / ratioY).roundToInt().coerceIn(1, width)
            else height = (width * ratioY / ratioX).roundToInt().coerceIn(1, height)
        }
        val left = (picture.width - width) / 2
        val top = (picture.height - height) / 2
        var result = Bitmap.createBitmap(picture, left, top, width, height)
        val maxWidth = extras.getInt(UCrop.EXTRA_MAX_WIDTH, 0)
        val maxHeight = extras.getInt(UCrop.EXTRA_MAX_HEIGHT, 0)
        var scale = 1f
        if (maxWidth > 0) scale = minOf(scale, maxWidth.toFloat() / width)
        if (maxHeight > 0) scale = minOf(scale, maxHeight.toFloat() / height)
        if (scale < 1f) {
            result = Bitmap.createScaledBitmap(
                result, (width * scale).roundToInt().coerceAtLeast(1), (height * scale).roundToInt().coerceAtLeast(1), true
            )
        }
        // A file URI is written directly, as ContentResolver reads one
        val output = if (destination.scheme == ContentResolver.SCHEME_FILE) FileOutputStream(destination.path)
        else contentResolver.openOutputStream(destination) ?: throw IllegalArgumentException("cannot write $destination")
        output.use { result.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Intent()
            .putExtra(UCrop.EXTRA_OUTPUT_URI, destination)
            .putExtra(UCrop.EXTRA_OFFSET_X, left)
            .putExtra(UCrop.EXTRA_OFFSET_Y, top)
            .putExtra(UCrop.EXTRA_IMAGE_WIDTH, width)
            .putExtra(UCrop.EXTRA_IMAGE_HEIGHT, height)
    }
}
