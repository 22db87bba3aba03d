/*
 * Enriches every character concurrently in the caller's scope through MergeCharacterJob, and
 * returns the results in input order.
 */
package app.story5

import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class LoadCharactersJob(
    private val characters: List<StoryCharacter>
) {
    suspend fun run(scope: CoroutineScope): List<StoryCharacter> {
        // An empty list is returned as it is, and no coroutine is started.
        if (characters.isEmpty()) return characters
        val jobs = characters.map { character ->
            scope.async { MergeCharacterJob(character).run() }
        }
        return jobs.awaitAll()
    }
}
