package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.functions.ComposableContent
import app.search.SearchScreen
import app.settings.SettingsScreen
import app.setup.StorySetupScreen
import app.story.CategoryScreen
import app.story5.StoryScreens

/**
 * One instance serves one route, chosen by destination: 0 search, 1 category, 2 character page, 3
 * story detail, any other value the drop page ("profile/drop").
 */
class NavRouteComposables(
    private val onNavigate: () -> Unit,
    private val navController: NavController,
    // Selects which route's content this instance renders.
    private val destination: Int,
) : ComposableContent {

    /**
     * Takes its arguments in a different order from the primary constructor, and destination 4
     * falls through to the last branch.
     */
    constructor(navController: NavController, onNavigate: () -> Unit) : this(onNavigate, navController, 4)

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Character results open the character page and all other results open the story details
        // route.
        val openResult: (String, Boolean) -> Unit = { id, isCharacter ->
            if (isCharacter) navController.navigate(Routes.conversationRoute(id))
            else navController.navigate(Routes.dreamStoryDetailsRoute(id))
        }
        val openStory: (String) -> Unit = { id -> navController.navigate(Routes.dreamStoryDetailsRoute(id)) }
        when (destination) {

            0 -> {
                // A missing query becomes an empty string, so the search screen still renders.
                val query = entry.arguments?.getString("query").orEmpty()
                SearchScreen(query, { onNavigate() }, openStory, openResult)
            }

            1 -> {
                // Without a category argument this route renders nothing.
                entry.arguments?.getString("category")?.let { category ->
                    CategoryScreen(category, { onNavigate() }, openStory, openResult)
                }
            }

            2 -> {
                // characterId is required for the screen to render, while storyId may be absent
                // and is passed on as null.
                entry.arguments?.getString("characterId")?.let { characterId ->
                    StorySetupScreen(
                        characterId,
                        entry.arguments?.getString("storyId"),
                        { onNavigate() },
                        { storyId, characterId2 ->
                            navController.navigate(Routes.storyChapterRoute(storyId, characterId2))
                        },
                        openStory,
                    )
                }
            }

            3 -> {
                entry.arguments?.getString("storyId")?.let { storyId ->
                    StoryScreens.StoryDetailScreen(
                        storyId,
                        { onNavigate() },
                        // Without a character the start button leads to the character choice.
                        { story, character ->
                            if (character == null) navController.navigate(Routes.characterSelectionRoute(story.storyId))
                            else navController.navigate(Routes.storyChapterRoute(story.storyId, character.characterId))
                        },
                        { story, character ->
                            navController.navigate(Routes.characterRoute(character.characterId, story.storyId))
                        },
                        { url -> navController.navigate(Routes.imageRoute(url)) },
                    )
                }
            }

            else -> {
                // Back goes up the stack here instead of calling onNavigate.
                SettingsScreen(
                    { navController.navigateUp() },
                    { onNavigate() },
                    NavigationRouteAction(navController, 9),
                )
            }
        }
    }
}
