package app.dream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.drop.viewmodel.DropScreen
import app.functions.ComposableContent
import app.profile.ProfileScreen
import app.story.compose.StoryComposeUtils
import app.story3.CreateStoryDialog
import app.story3.DreamStoryViewModel
import app.story3.StorySelectAction

/**
 * Builds the navigation graph of the main screen (start destination "home", see
 * app.navigation.AppNavHost). [first] goes back; [second] is called by the settings screen after
 * signing out; [callback] selects a tab. The tab routes are padded at the bottom by [value] dp.
 */
class AppNavGraph(
    val value: Float,
    val navController: NavController,
    val callback: (MainTab) -> Unit,
    val first: () -> Unit,
    val second: () -> Unit,
) : (NavGraphBuilder) -> Unit {

    override fun invoke(builder: NavGraphBuilder) {
        val tabPadding = Modifier.padding(bottom = value.dp)
        builder.route("home", DestinationContent(value, navController, callback, 0))
        builder.route("stories", DestinationContent(value, navController, callback, 1))
        builder.composable("create") {
            Box(tabPadding) {
                // A tap loads the story into the editor, which opens as for a new story.
                val viewModel: DreamStoryViewModel = viewModel()
                val context = LocalContext.current
                val editorOpen = remember { mutableStateOf(false) }
                StoryComposeUtils.StoryLibraryScreen(
                    onOpenStory = { story ->
                        viewModel.startNewStory()
                        StorySelectAction(viewModel, story, context, mutableStateOf(null)).invoke()
                        editorOpen.value = true
                    },
                    viewModel = viewModel,
                )
                if (editorOpen.value) {
                    Dialog({ editorOpen.value = false }, DialogProperties(usePlatformDefaultWidth = false)) {
                        CreateStoryDialog(viewModel, editorOpen)
                    }
                }
            }
        }
        builder.composable("store") { Box(tabPadding) { DropScreen(onOpenHistory = NavigationRouteAction(navController, 9)) } }
        builder.composable("profile") {
            Box(tabPadding) {
                ProfileScreen(
                    onOpenDropDetail = NavigationRouteAction(navController, 6),
                    onOpenSettings = NavigationRouteAction(navController, 7),
                    onEditProfile = NavigationRouteAction(navController, 8),
                    onOpenDropHistory = NavigationRouteAction(navController, 9),
                    onOpenInviteCampaign = NavigationRouteAction(navController, 10),
                    onOpenReferralNotifications = NavigationRouteAction(navController, 11),
                )
            }
        }
        builder.composable("settings") { StoryComposeUtils.AuthScreen(onClose = first, onLoggedOut = second) }
        builder.route("profile/edit", DestinationScreen(first, 2))
        builder.route("profile/drop", NavRouteComposables(navController, first))
        builder.route("profile/drop/history", DestinationScreen(first, 3))
        builder.route("search?query={query}", NavRouteComposables(first, navController, 0), "query" to "")
        builder.route("story/category/{category}", NavRouteComposables(first, navController, 1), "category" to null)
        // Argument names must match the placeholders in the route string; Routes.characterRoute
        // builds "character/<id>" and "character/<id>?storyId=<id>" against this pattern.
        builder.route(
            "character/{characterId}?storyId={storyId}",
            NavRouteComposables(first, navController, 2),
            "characterId" to null,
            "storyId" to null,
        )
        builder.route("character-selection/{storyId}", StoryRouteComposables(first, navController, callback, 0), "storyId" to null)
        builder.route("image?url={url}", DestinationScreen(first, 0), "url" to "")
        builder.route("story/{storyId}", NavRouteComposables(first, navController, 3), "storyId" to null)
        // Listed storyId then characterId, matching the path order of Routes.storyChapterRoute.
        builder.route(
            "game/{storyId}/{characterId}",
            StoryRouteComposables(first, callback, navController),
            "storyId" to null,
            "characterId" to null,
        )
        builder.route("referral/invite", RouteContent(navController, 0))
        builder.route("notifications", DestinationScreen(first, 1))
    }

    /**
     * Adds a destination with String arguments. A pair's default makes the argument optional (the
     * query arguments, "" where a missing value reads as empty); a null default makes a path
     * argument required, or for the query argument storyId, nullable.
     */
    private fun NavGraphBuilder.route(route: String, content: ComposableContent, vararg args: Pair<String, String?>) {
        val arguments = args.map { (name, default) ->
            navArgument(name) {
                type = NavType.StringType
                if (default != null) defaultValue = default
                else if (route.contains("?$name=")) nullable = true
            }
        }
        composable(route, arguments) { entry -> content(this, entry) }
    }
}

/** The graph builder app.dream.ReferralCountdownBanner hands to app.navigation.AppNavHost. */
fun MainNavGraphBuilder(
    bottomInset: Dp,
    navController: NavController,
    onTab: (MainTab) -> Unit,
    onBack: () -> Unit,
    onLoggedOut: () -> Unit,
): NavGraphBuilder.() -> Unit = AppNavGraph(bottomInset.value, navController, onTab, onBack, onLoggedOut)
