/*
 * Detects faces in a bitmap and returns the largest face's bounding box as fractions of the
 * bitmap's width and height, each clamped to 0..1.
 */
package app.story2

import android.graphics.Bitmap
import com.google.mlkit.vision.common.InputImage
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import kotlinx.coroutines.tasks.await

suspend fun detectFaceRect(bitmap: Bitmap): FaceDetectionRect? {
    val image = InputImage.fromBitmap(bitmap, 0)
    // Any detection failure becomes null, which returns null just as finding no face does.
    val faces = try {
        faceDetector.process(image).await()
    } catch (e: Throwable) {
        null
    }
    // Keep the face with the largest bounding-box area.
    val topFace = faces?.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() } ?: return null
    val rect = topFace.boundingBox

    // Flooring at 1 avoids dividing by zero; for example, in a 200x400 bitmap a box whose left
    // edge is at 50 gives a left of 0.25.
    val width = maxOf(bitmap.width.toFloat(), 1f)
    val height = maxOf(bitmap.height.toFloat(), 1f)
    return FaceDetectionRect(
        (rect.left / width).coerceIn(0f, 1f).toDouble(),
        (rect.top / height).coerceIn(0f, 1f).toDouble(),
        (rect.width() / width).coerceIn(0f, 1f).toDouble(),
        (rect.height() / height).coerceIn(0f, 1f).toDouble(),
        null
    )
}
