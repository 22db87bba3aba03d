/*
 * Turns image strings into bytes and applies EXIF orientation to decoded bitmaps.
 * normalizeImageUrl cleans a loosely typed value and passes data URLs to decodeImageDataUrl, which
 * relies on decodeBase64Image for the decoding. decodeOrientedBitmap decodes image bytes and turns
 * the bitmap upright. Unreadable input comes back as null, or the unchanged value is returned.
 */
package app.character

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import java.util.Base64

fun decodeImageDataUrl(value: String): ByteArray? {
    // Only data URLs are accepted here, so bare base64 text returns null, unlike
    // decodeBase64Image, which accepts both.
    if (!value.startsWith("data:image", ignoreCase = true)) return null
    return decodeBase64Image(value)
}

fun decodeBase64Image(value: String): ByteArray? {
    var payload = value.trim()
    if (payload.isEmpty()) return null
    if (payload.startsWith("data:image", ignoreCase = true)) {
        val commaIdx = payload.indexOf(',')
        // Fails when there is no comma or the comma is the last character, e.g.
        // "data:image/png;base64," gives null.
        if (commaIdx <= 0 || commaIdx >= payload.length - 1) return null
        payload = payload.substring(commaIdx + 1)
    }
    // The basic java.util.Base64 decoder rejects whitespace, so line-wrapped payloads are joined
    // first.
    payload = payload.replace("\\s".toRegex(), "")
    return runCatching { Base64.getDecoder().decode(payload) }.getOrNull()
}

fun decodeOrientedBitmap(data: ByteArray): Bitmap? {
    val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
    // If the EXIF block can't be read, the image is treated as normal (1), so no transform is
    // applied.
    val orientation = runCatching {
        ExifInterface(data.inputStream()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    }.getOrElse { 1 }

    val matrix = Matrix()
    // EXIF orientation codes 1..8
    when (orientation) {
        1 -> return bitmap
        6 -> matrix.postRotate(90f)
        3 -> matrix.postRotate(180f)
        8 -> matrix.postRotate(270f)
        2 -> matrix.preScale(-1f, 1f)
        4 -> matrix.preScale(1f, -1f)
        // Codes 5 and 7 are mirrored images that are also rotated, so a horizontal flip is
        // combined with a rotation.
        5 -> {
            matrix.preScale(-1f, 1f)
            matrix.postRotate(270f)
        }
        7 -> {
            matrix.preScale(-1f, 1f)
            matrix.postRotate(90f)
        }
        else -> return bitmap
    }

    // Filtering is on for smoother resampling; if creation throws an Exception, the unrotated
    // bitmap is returned.
    return try {
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    } catch (_: Exception) {
        bitmap
    }
}

/**
 * Returns a non-String unchanged, null for blank, "null" or "undefined", a ByteArray for a
 * decodable data URL, and otherwise the trimmed string. A data URL that fails to decode falls
 * through and is returned as text.
 */
fun normalizeImageUrl(value: Any?, portraitMode: Boolean): Any? {
    if (value !is String) return value
    val trimmed = value.trim()
    if (trimmed.isEmpty() || trimmed.equals("null", ignoreCase = true) || trimmed.equals("undefined", ignoreCase = true)) {
        return null
    }
    val decoded = decodeImageDataUrl(trimmed)
    if (decoded != null) {
        return decoded
    }
    // Only in portrait mode are URLs starting with either of the two storage prefixes rewritten to
    // the third prefix.
    if (!portraitMode) return trimmed
    val prefixPath1 = "https://firebasestorage.googleapis.com/v0/b/media-bucket.example/o/"
    val prefixPath2 = "https://firebasestorage.googleapis.com:443/v0/b/media-bucket.example/o/"
    val newPrefix = "https://cdn.app.example/f/"
    return when {
        trimmed.startsWith(prefixPath1) -> trimmed.replace(prefixPath1, newPrefix)
        trimmed.startsWith(prefixPath2) -> trimmed.replace(prefixPath2, newPrefix)
        else -> trimmed
    }
}
