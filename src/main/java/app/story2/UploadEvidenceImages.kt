package app.story2

import android.graphics.Bitmap
import app.character.decodeOrientedBitmap
import com.google.firebase.storage.StorageMetadata
import kotlinx.coroutines.tasks.await
import java.io.ByteArrayOutputStream

/**
 * Uploads every image in order and returns their download URLs in the same order. The first image
 * that cannot be decoded throws ImageConversionException, and files already uploaded stay in storage.
 */
suspend fun uploadEvidenceImages(images: List<ByteArray>, reportId: String): List<String> {
    val urls = mutableListOf<String>()
    for ((idx, bytes) in images.withIndex()) {
        val bitmap = decodeOrientedBitmap(bytes)
        // Downscale so the longest side is at most 2000 px, then re-encode as JPEG
        val jpegBytes = bitmap?.run {
            val maxDim = maxOf(width, height)
            // For example, a 4000x3000 image gets scale 0.5 and becomes 2000x1500. Images no
            // larger than 2000 px are encoded as they are.
            val scale = if (maxDim > 2000) 2000f / maxDim.toFloat() else 1f
            val targetW = (width * scale).toInt().coerceAtLeast(1)
            val targetH = (height * scale).toInt().coerceAtLeast(1)
            val scaled = if (scale < 1f) {
                Bitmap.createScaledBitmap(this, targetW, targetH, true)
            } else this
            val out = ByteArrayOutputStream()
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out)
            out.toByteArray()
        }
        if (jpegBytes == null) throw ImageConversionException.IMAGE_CONVERSION_FAILED
        // Files are named by list index, so resubmitting a report id overwrites its earlier files.
        val ref = StoryReportSubmitter.storage.reference.child("reports/$reportId/evidence_$idx.jpg")
        val metadata = StorageMetadata.Builder()
            .setContentType("image/jpeg")
            .build()
        ref.putBytes(jpegBytes, metadata).await()
        urls.add(ref.downloadUrl.await().toString())
    }
    return urls
}
