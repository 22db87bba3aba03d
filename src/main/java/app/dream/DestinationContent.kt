/*
 * Renders the body of either the home destination or the session destination inside a Box padded
 * at the bottom, with the branch picked by screenId. Each branch first builds its callbacks with
 * remember, keyed on the NavController and also on onNavigate where the callback captures it. It
 * then hands those callbacks to a screen composable, which navigates only through them.
 */
package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.functions.ComposableContent
import app.ui.session.SessionScreens
import app.ui.story2.StoryComposables

/**
 * Content of two navigation destinations, chosen by [screenId]: 0 home, any other value the
 * stories tab. Both are padded at the bottom by [bottomPadding].
 */
class DestinationContent(
    val bottomPadding: Float,
    val navEntry: NavController,
    val onNavigate: (MainTab) -> Unit,
    val screenId: Int,
) : ComposableContent {

    /**
     * Neither scope nor entry is read here, so the output depends only on the constructor
     * properties.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (screenId) {
            0 -> {
                Box(modifier = Modifier.padding(bottom = bottomPadding.dp)) {
                    // remember keyed on navEntry keeps the same lambda across recompositions, and
                    // builds a new one only when a different NavController is passed in.
                    val openStory: (String) -> Unit = remember(navEntry) { { navEntry.navigate(Routes.dreamStoryDetailsRoute(it)) } }
                    // DeepLinkRoutes takes an integer selector; the same class is built with 1 for
                    // onContinueStory and with 6 for the session screen's onOpenSession.
                    val openCharacter = remember(navEntry) { DeepLinkRoutes(navEntry, 0) }
                    val search: (String) -> Unit = remember(navEntry) { { navEntry.navigate(Routes.searchRoute(it)) } }
                    val openCategory: (String) -> Unit = remember(navEntry) { { navEntry.navigate(Routes.categoryRoute(it)) } }
                    val continueStory = remember(navEntry) { DeepLinkRoutes(navEntry, 1) }
                    // onNavigate is part of the key because TabSelectionAction captures it; keying
                    // on navEntry alone would keep an outdated onNavigate after the caller
                    // supplies a new one.
                    val openStories = remember(onNavigate, navEntry) { TabSelectionAction(onNavigate, navEntry, 0) }
                    val openReferral = remember(navEntry) { NavigationRouteAction(navEntry, 1) }
                    StoryComposables.MainScreen(
                        onOpenStory = openStory,
                        onOpenCharacter = openCharacter,
                        onSearch = search,
                        onOpenCategory = openCategory,
                        onContinueStory = continueStory,
                        onOpenStories = openStories,
                        onOpenReferral = openReferral,
                    )
                }
            }
            else -> {
                // bottomPadding is a Float turned into dp, so a value of 56f gives 56.dp of bottom
                // padding.
                Box(modifier = Modifier.padding(bottom = bottomPadding.dp)) {
                    val openSession = remember(navEntry) { DeepLinkRoutes(navEntry, 6) }
                    val goHome = remember(onNavigate, navEntry) { TabSelectionAction(onNavigate, navEntry, 2) }
                    // This repeats the home branch's openStory lambda, because each when branch
                    // has its own remember slot.
                    val openStory: (String) -> Unit = remember(navEntry) { { navEntry.navigate(Routes.dreamStoryDetailsRoute(it)) } }
                    SessionScreens.SessionScreen(
                        onOpenSession = openSession,
                        onGoHome = goHome,
                        onOpenStory = openStory,
                    )
                }
            }
        }
    }
}
