/*
 * Fills a character's missing image and face detection from the stored copy. If that load fails or
 * returns null, the given character is returned unchanged.
 */
package app.story5

import app.story2.CharacterRepository
import com.obneren.mimel.core.models.domain.StoryCharacter

class MergeCharacterJob(
    private val character: StoryCharacter
) {
    suspend fun run(): StoryCharacter {
        val full = runCatching { CharacterRepository.loadCharacter(character.characterId) }.getOrNull()
        if (full == null) {
            return character
        }
        // Values already set take priority: a null image takes the stored image, while a present
        // image is kept.
        val updatedImage = character.image ?: full.image
        val updatedFaceDetection = character.faceDetection ?: full.faceDetection
        return character.copy(
            image = updatedImage,
            faceDetection = updatedFaceDetection
        )
    }
}
