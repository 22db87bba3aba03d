package app.dream

import androidx.navigation.NavController

/**
 * `(String, String?)` navigation callbacks that open the character page or the game screen;
 * [kind] selects the route. Kinds 0, 2 and 3 take (characterId, storyId?); kinds 1 and 4 to 7
 * take (storyId, characterId); any other kind takes (storyId, characterId) for the character page.
 */
class DeepLinkRoutes(
    val navController: NavController,
    val kind: Int,
) : (String, String?) -> Unit {

    override fun invoke(p1: String, p2: String?) {
        val route = when (kind) {
            0, 2, 3 -> Routes.characterRoute(p1, p2)
            1, 4, 5, 6, 7 -> Routes.storyChapterRoute(p1, p2.orEmpty())
            else -> Routes.characterRoute(p2.orEmpty(), p1)
        }
        navController.navigate(route)
    }
}
