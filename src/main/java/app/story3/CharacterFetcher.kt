/*
 * Wraps one character and saves it through CharacterRepository, returning whatever the repository
 * gives back, which may be null.
 */
package app.story3

import app.story2.CharacterRepository
import com.obneren.mimel.core.models.domain.StoryCharacter

internal class CharacterFetcher(private val character: StoryCharacter) {
    suspend fun save(): StoryCharacter? {
        return CharacterRepository.saveCharacter(character)
    }
}
