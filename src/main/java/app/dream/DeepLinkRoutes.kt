package app.dream

import android.net.Uri
import app.story.ByteFormatter

/**
 * `(String, String?)` navigation callbacks that open the character page
 * or the game screen; [kind] selects the route.
 */
class DeepLinkRoutes(
    val navController: A2.L_2,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            // Kinds 0, 2 and 3 build the same character route; kind 2 differs only by navigating
            // through i() with ByteFormatter(22).
            0 -> {
                val characterId = p1 as String
                val storyId = p2 as String?
                val encodedCharacter = Uri.encode(characterId)
                val encodedStory = if (storyId != null) Uri.encode(storyId) else null
                // The blank check runs after encoding, so only a null or empty storyId drops the
                // query. Example: ("a b", null) gives "character/a%20b", ("a b", "s1") gives
                // "character/a%20b?storyId=s1".
                val route = if (encodedStory != null && !encodedStory.isBlank()) {
                    "character/$encodedCharacter?storyId=$encodedStory"
                } else {
                    "character/$encodedCharacter"
                }
                A2.L_2.j(navController, route, null, 6)
            }

            1 -> {
                val storyId = p1 as String
                val characterId = p2 as String
                // Game ids go in unencoded, so they must not contain "/" or "?" or the route no
                // longer fits "game/{storyId}/{characterId}".
                A2.L_2.j(navController, "game/$storyId/$characterId", null, 6)
            }

            2 -> {
                val characterId = p1 as String
                val storyId = p2 as String?
                val encodedCharacter = Uri.encode(characterId)
                val encodedStory = if (storyId != null) Uri.encode(storyId) else null
                val route = if (encodedStory != null && !encodedStory.isBlank()) {
                    "character/$encodedCharacter?storyId=$encodedStory"
                } else {
                    "character/$encodedCharacter"
                }
                val options = ByteFormatter(22)
                navController.i(route, options)
            }

            3 -> {
                val characterId = p1 as String
                val storyId = p2 as String?
                val encodedCharacter = Uri.encode(characterId)
                val encodedStory = if (storyId != null) Uri.encode(storyId) else null
                val route = if (encodedStory != null && !encodedStory.isBlank()) {
                    "character/$encodedCharacter?storyId=$encodedStory"
                } else {
                    "character/$encodedCharacter"
                }
                A2.L_2.j(navController, route, null, 6)
            }

            4 -> {
                val selectedStoryId = p1 as String
                val selectedCharacterId = p2 as String
                A2.L_2.j(navController, "game/$selectedStoryId/$selectedCharacterId", null, 6)
            }

            5 -> {
                val selectedStoryId = p1 as String
                val selectedCharacterId = p2 as String
                A2.L_2.j(navController, "game/$selectedStoryId/$selectedCharacterId", null, 6)
            }

            6 -> {
                val storyId = p1 as String
                val characterId = p2 as String
                A2.L_2.j(navController, "game/$storyId/$characterId", null, 6)
            }

            7 -> {
                val selectedStoryId = p1 as String
                val characterId = p2 as String
                A2.L_2.j(navController, "game/$selectedStoryId/$characterId", null, 6)
            }

            else -> {
                // Here p1 is the story id and p2 the character id, the reverse of kinds 0, 2 and
                // 3; both ids are encoded.
                val selectedStoryId = p1 as String
                val characterId = p2 as String
                val encodedCharacter = Uri.encode(characterId)
                val encodedStory = Uri.encode(selectedStoryId)
                val route = if (encodedStory != null && !encodedStory.isBlank()) {
                    "character/$encodedCharacter?storyId=$encodedStory"
                } else {
                    "character/$encodedCharacter"
                }
                A2.L_2.j(navController, route, null, 6)
            }
        }
        return Unit
    }
}
