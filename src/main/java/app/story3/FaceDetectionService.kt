/*
 * Face detection on image bytes for character pictures: the largest face ML Kit finds, as
 * fractions of the upright picture's size.
 */
package app.story3

import app.character.decodeOrientedBitmap
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.obneren.mimel.core.models.domain.FaceDetectionRect
import kotlinx.coroutines.tasks.await

object FaceDetectionService {
    private val detector by lazy { FaceDetection.getClient(FaceDetectorOptions.Builder().build()) }

    /** Null when the bytes are no picture or no face is found. */
    suspend fun detectFace(bytes: ByteArray): FaceDetectionRect? {
        val bitmap = decodeOrientedBitmap(bytes) ?: return null
        val face = detector.process(InputImage.fromBitmap(bitmap, 0)).await()
            .maxByOrNull { it.boundingBox.width() * it.boundingBox.height() } ?: return null
        val box = face.boundingBox
        val width = maxOf(bitmap.width.toDouble(), 1.0)
        val height = maxOf(bitmap.height.toDouble(), 1.0)
        return FaceDetectionRect(
            (box.left / width).coerceIn(0.0, 1.0),
            (box.top / height).coerceIn(0.0, 1.0),
            (box.width() / width).coerceIn(0.0, 1.0),
            (box.height() / height).coerceIn(0.0, 1.0),
        )
    }
}
