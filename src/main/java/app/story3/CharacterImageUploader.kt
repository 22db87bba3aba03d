package app.story3

import app.story2.InvalidUserException
import app.story2.StoryCoverUploader
import app.story2.UserSession

internal class CharacterImageUploader(
    private val storyId: String?,
    private val characterId: String,
    private val imageBytes: ByteArray
) {
    /**
     * With a story id the image is stored under the user's story path, and a null or blank id uses
     * the characters path. Both paths throw InvalidUserException when no user is signed in.
     */
    suspend fun upload(): String {
        return if (!storyId.isNullOrBlank()) {
            val userId = UserSession.getCurrentUserId()
                ?: throw InvalidUserException.INVALID_USER
            StoryCoverUploader.uploadCompressedImage(
                imageBytes,
                "users/$userId/stories/$storyId/characters/$characterId/image.jpg"
            )
        } else {
            // A signed-in user is required even though this path does not contain the user id.
            UserSession.getCurrentUserId()
                ?: throw InvalidUserException.INVALID_USER
            StoryCoverUploader.uploadCompressedImage(
                imageBytes,
                "characters/$characterId/profile/main.jpg"
            )
        }
    }
}
