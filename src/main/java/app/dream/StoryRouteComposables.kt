/*
 * Renders story routes and, separately, one checkbox row of a character list, with one class
 * serving both roles. The untyped constructor fields are cast according to use. The route invoke
 * treats them as a back callback, a NavController and a tab selector. The list-item invoke treats
 * them as characters, selected ids and a toggle. Route content reads ids from the back stack
 * entry's arguments and hands the screens lambdas that navigate through the controller.
 */
package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.functions.ComposableContent
import app.story.compose.StoryComposeUtils
import app.story4.DreamStoryScreen
import app.ui.AppColors
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterRole

class StoryRouteComposables(
    // Route content: the back callback; character list item: the characters.
    private val first: Any,
    // Route content: the nav controller; character list item: the selected character ids.
    private val second: Any,
    // Route content: the tab selector (MainTab); character list item: the (StoryCharacter) toggle.
    private val callback: Function1<*, Unit>,
    // Selects which content this instance renders.
    private val id: Int,
) : ComposableContent {

    /**
     * Fixes id 1, the chapter route, and takes callback before navController, the reverse of the
     * primary constructor's order.
     */
    constructor(onNavigate: () -> Unit, callback: (MainTab) -> Unit, navController: NavController) :
        this(onNavigate, navController, callback, 1)

    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Any id other than 0 or 1 renders nothing.
        when (id) {

            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onNavigate = first as () -> Unit
                val navController = second as NavController
                // A missing storyId argument leaves the route empty; starting a chapter navigates
                // with the chosen story and character ids.
                entry.arguments?.getString("storyId")?.let { storyId ->
                    StoryComposeUtils.StoryStartScreen(
                        storyId,
                        { onNavigate() },
                        { sid, cid -> navController.navigate(Routes.storyChapterRoute(sid, cid)) },
                        TabSelectionAction(callback as (MainTab) -> Unit, navController, 1),
                    )
                }
            }

            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onNavigate = first as () -> Unit
                val navController = second as NavController
                // Both arguments must be present, and if either is missing the route renders
                // nothing.
                entry.arguments?.getString("storyId")?.let { storyId ->
                    entry.arguments?.getString("characterId")?.let { characterId ->
                        DreamStoryScreen(
                            storyId,
                            characterId,
                            { onNavigate() },
                            TabSelectionAction(callback as (MainTab) -> Unit, navController, 3),
                            { navController.navigateUp() },
                        )
                    }
                }
            }
        }
    }

    /**
     * Expects first to hold a List<StoryCharacter> and second a Set of character ids, and index
     * must lie within the list.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        val character = (first as List<StoryCharacter>)[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checked state is derived from the set, and a toggle only hands the character
                // to the callback, so the box changes only when the caller supplies an updated
                // set.
                Checkbox(
                    checked = (second as Set<*>).contains(character.characterId),
                    onCheckedChange = { (callback as (StoryCharacter) -> Unit)(character) },
                )
                Column {
                    // A blank display name, whether empty or only whitespace, falls back to the
                    // character's name.
                    val displayName = character.displayName
                    Text(
                        if (displayName.isBlank()) character.name else displayName,
                        color = AppColors.textPrimary,
                    )
                    // Role label string resources
                    val roleLabel = when (character.role) {
                        // This when expression has no else branch, so it must cover every
                        // CharacterRole value, and a new role needs its own label here.
                        CharacterRole.Romanceable -> stringResource(2131886299)
                        CharacterRole.Supporting -> stringResource(2131886300)
                        CharacterRole.Villain -> stringResource(2131886393)
                    }
                    Text(roleLabel, color = AppColors.textSecondary)
                }
            }
        }
    }
}
