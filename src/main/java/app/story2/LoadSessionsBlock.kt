/*
 * Fills in missing character data across game sessions by loading each needed character once, all
 * at the same time, then copying image and faceDetection into the session copies. When nothing
 * needs loading, or every load fails, it returns the receiver list itself without copying.
 */
package app.story2

import com.obneren.mimel.core.models.game.GameSession
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun List<GameSession>.hydrateCharacterImages(): List<GameSession> = coroutineScope {
    if (isEmpty()) return@coroutineScope this@hydrateCharacterImages

    // Only characters with a non-blank id and a null or blank image are picked, and distinct drops
    // repeated ids, so an id shared by three sessions is loaded once.
    val charactersToHydrate = asSequence()
        .flatMap { session -> session.story.characters.asSequence() }
        .filter { character ->
            character.characterId.isNotBlank() && character.image.isNullOrBlank()
        }
        .map { it.characterId }
        .distinct()
        .toList()

    if (charactersToHydrate.isEmpty()) return@coroutineScope this@hydrateCharacterImages

    val repository = CharacterRepository
    // Each id gets its own async inside coroutineScope, and runCatching turns a failed load into
    // null, so one failure doesn't cancel the other loads.
    val fetchedCharacters = charactersToHydrate.map { characterId ->
        async {
            runCatching {
                repository.loadCharacter(characterId)
            }.getOrNull()?.let { characterId to it }
        }
    }.awaitAll()
        .filterNotNull()
        .toMap()

    if (fetchedCharacters.isEmpty()) return@coroutineScope this@hydrateCharacterImages

    map { session ->
        session.copy(
            story = session.story.copy(
                characters = session.story.characters.map { character ->
                    val fetched = fetchedCharacters[character.characterId]
                    if (fetched == null) {
                        character
                    } else {
                        // Existing values win, and fetched data only fills null fields or a blank
                        // image. A character that already has an image but shares an id loaded for
                        // another session can still gain faceDetection.
                        character.copy(
                            image = character.image?.takeIf { it.isNotBlank() } ?: fetched.image ?: character.image,
                            faceDetection = character.faceDetection ?: fetched.faceDetection
                        )
                    }
                }
            )
        )
    }
}
