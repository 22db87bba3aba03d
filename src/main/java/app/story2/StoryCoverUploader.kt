/*
 * Uploads and deletes story cover images in Firebase Storage for the signed-in user from
 * UserSession. An upload decodes the bytes with decodeOrientedBitmap and re-encodes them as JPEG
 * at lower and lower quality until the result fits in 500 KiB. It then stores the bytes with an
 * image/jpeg content type and returns the download URL. Deletion removes the cover at the per-user
 * path and at the story_covers path, and treats a missing object as success.
 */
package app.story2

import android.graphics.Bitmap
import app.character.decodeOrientedBitmap
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata
import kotlinx.coroutines.tasks.await
import java.io.ByteArrayOutputStream

object StoryCoverUploader {
    private val storage = FirebaseStorage.getInstance()

    @Throws(StorageException::class)
    suspend fun deleteStoryCovers(storyId: String) {
        // With no signed-in user nothing is deleted and the call returns quietly, whereas
        // uploadStoryCover throws InvalidUserException.
        val uid = UserSession.getCurrentUserId() ?: return
        val paths = listOf(
            "users/$uid/stories/$storyId/cover.jpg",
            "story_covers/$storyId.jpg",
        )
        // Paths are deleted in order, so a storage error other than not-found on the first path
        // stops the call before the second path.
        paths.forEach { path ->
            deleteFile(path)
        }
    }

    @Throws(StorageException::class)
    suspend fun deleteFile(path: String) {
        try {
            val ref = storage.reference.child(path)
            ref.delete().await()
        } catch (e: StorageException) {
            // Only not-found is swallowed, which makes deleting an absent file a no-op; every
            // other storage failure propagates.
            if (e.errorCode != StorageException.ERROR_OBJECT_NOT_FOUND) {
                throw e
            }
        }
    }

    @Throws(StorageRetryError::class, ImageConversionException::class, InvalidUserException::class)
    suspend fun uploadStoryCover(storyId: String, data: ByteArray): String {
        val uid = UserSession.getCurrentUserId() ?: throw InvalidUserException.INVALID_USER
        return uploadCompressedImage(
            data = data,
            path = "users/$uid/stories/$storyId/cover.jpg"
        )
    }

    @Throws(StorageRetryError::class, ImageConversionException::class)
    suspend fun uploadCompressedImage(data: ByteArray, path: String): String {
        val reference = storage.reference.child(path)
        val metadata = StorageMetadata.Builder().setContentType("image/jpeg").build()
        // Bytes that cannot be decoded fail here, before any network call.
        val bitmap = decodeOrientedBitmap(data) ?: throw ImageConversionException.IMAGE_CONVERSION_FAILED
        var quality = 100
        var bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
        // Quality steps down by 10, from 100 toward 10, and each attempt writes to a fresh stream
        // so only the latest encoding counts. For example, 800 KiB at quality 100 and 450 KiB at
        // quality 90 stops after one retry.
        while (bytes.size() > 500 * 1024 && quality > 10) {
            quality -= 10
            bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes)
        }
        // If the image is still over the limit at quality 10, nothing is uploaded.
        if (bytes.size() > 500 * 1024) throw StorageRetryError.INSTANCE

        reference.putBytes(bytes.toByteArray(), metadata).await()
        // The download URL is requested only after putBytes has completed.
        val downloadUri = reference.downloadUrl.await()
        return downloadUri.toString()
    }

}
