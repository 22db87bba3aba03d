/*
 * Renders one of three lazy list items, chosen by kind, from whatever UI state the MutableState
 * holds. Kind 0 casts to CharacterProfileUiState and shows related stories. Kind 1 and every other
 * value cast to HomeUiState and show the points badge or the recommended section, so a mismatched
 * state throws at the cast.
 */
package app.story5

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.obneren.mimel.R

private class ListItemContent(
    private val kind: Int,
    private val content: Function1<Any?, Unit>,
    private val state: MutableState<*>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (kind) {
            0 -> {
                val stories = (state.value as CharacterProfileUiState).relatedStories
                app.ui.screens.ComposeScreens.DreamStoryList(stories, content)
            }
            1 -> {
                val coins = (state.value as HomeUiState).userPoints
                // The wrapper is rebuilt only when content changes, which keeps the click handler
                // stable across recompositions.
                val onClick = remember(content) { app.story3.SelectionCallbackInvoker(content, 5) }
                app.ui.story2.StoryComposables.showCountBadge(coins, onClick)
            }
            else -> {
                val recommended = (state.value as HomeUiState).recommendedStories
                val label = app.ui.helpers.UiHelpers.getStringResource(R.string.choose_a_theme)
                app.ui.story2.StoryComposables.CharacterSection(recommended, content, label)
            }
        }
    }
}
