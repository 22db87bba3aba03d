package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.search.SearchScreen
import app.settings.SettingsScreen
import app.setup.StorySetupScreen
import app.story.CategoryScreen
import app.story.StoryDetailScreen

/**
 * One instance serves one route, chosen by destination: 0 search, 1 category, 2 story setup, 3
 * story detail, any other value settings.
 */
class NavRouteComposables(
    private val onNavigate: () -> Unit,
    private val navController: NavController,
    // Selects which route's content this instance renders.
    private val destination: Int,
) {

    /**
     * Takes its arguments in a different order from the primary constructor, and destination 4
     * falls through to the settings screen.
     */
    constructor(navController: NavController, onNavigate: () -> Unit) : this(onNavigate, navController, 4)

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Chat results open the conversation route and all other results open the story details
        // route.
        when (destination) {

            0 -> {
                // A missing query becomes an empty string, so the search screen still renders.
                val query = entry.arguments?.getString("query").orEmpty()
                SearchScreen(
                    query,
                    { onNavigate() },
                    { id -> navController.navigate(Routes.dreamStoryDetailsRoute(id)) },
                    { id, isChat ->
                        if (isChat) navController.navigate(Routes.conversationRoute(id))
                        else navController.navigate(Routes.dreamStoryDetailsRoute(id))
                    },
                    null,
                )
            }

            1 -> {
                // Without a category argument this route renders nothing.
                entry.arguments?.getString("category")?.let { category ->
                    CategoryScreen(
                        category,
                        { onNavigate() },
                        { id -> navController.navigate(Routes.dreamStoryDetailsRoute(id)) },
                        { id, isChat ->
                            if (isChat) navController.navigate(Routes.conversationRoute(id))
                            else navController.navigate(Routes.dreamStoryDetailsRoute(id))
                        },
                    )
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
                        { storyId, chapterId ->
                            navController.navigate(Routes.storyChapterRoute(storyId, chapterId))
                        },
                        { daysFromNow ->
                            navController.navigate(Routes.dreamCreationRoute(daysFromNow = daysFromNow))
                        },
                        { id -> navController.navigate(Routes.dreamStoryDetailsRoute(id)) },
                        null,
                    )
                }
            }

            3 -> {
                entry.arguments?.getString("storyId")?.let { storyId ->
                    StoryDetailScreen(
                        storyId,
                        { onNavigate() },
                        { sid, cid -> navController.navigate(Routes.storyChapterRoute(sid, cid)) },
                        { id, isChat ->
                            if (isChat) navController.navigate(Routes.conversationRoute(id))
                            else navController.navigate(Routes.dreamStoryDetailsRoute(id))
                        },
                        { id -> navController.navigate(Routes.dreamStoryDetailsRoute(id)) },
                    )
                }
            }

            else -> {
                // Back goes up the stack here instead of calling onNavigate.
                SettingsScreen(
                    { navController.navigateUp() },
                    { onNavigate() },
                )
            }
        }
    }
}
