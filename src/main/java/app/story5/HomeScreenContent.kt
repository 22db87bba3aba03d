/*
 * Chooses what the home screen body shows from shared MutableState holders. On a first load it
 * shows a centred progress indicator. When the tab's key list is empty it shows an empty-state
 * message. Otherwise it shows a lazy grid. Reading the holders' values during composition makes
 * this body recompose when they change. The grid's items come from HomeGridContent, which gets the
 * same holders and reads current values through them instead of copies.
 */
package app.story5

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.home.HomeGridContent
import app.ui.AppColors

/**
 * Every list and flag arrives as a MutableState owned by the caller. Writes to them elsewhere
 * drive this screen.
 */
class HomeScreenContent(
    private val onSeeAll: (Any?) -> Unit,
    private val onItemClick: (Any?, Any?) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val isRefreshing: MutableState<Boolean>,
    private val recommendedStories: MutableState<List<Any>>,
    private val popularCharacters: MutableState<List<Any>>,
    private val popularStories: MutableState<List<Any>>,
    private val recentStories: MutableState<List<Any>>,
    private val continueReading: MutableState<List<Any>>,
    private val userPoints: MutableState<Int>,
    private val title: String,
    private val isCharacterTab: Boolean
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // A refresh keeps the current content visible; only the first load shows the indicator
        if (isLoading.value && !isRefreshing.value) {
            // The background gradient matches the grid's, so swapping the indicator for content
            // keeps the same backdrop.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(v7.a_2.g(listOf(AppColors.GradientStart, AppColors.GradientEnd)))
                    .padding(paddingValues),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = z0.g_2.h(),
                    color = AppColors.Accent
                )
            }
        } else {
            // On the character tab, only recommendedStories decides the empty state. If that list
            // is empty, the general message shows even when the other lists have items.
            val hasNoData = isCharacterTab
                    && recommendedStories.value.isEmpty()

            if (hasNoData) {
                UiHelpers.EmptyStateContent(
                    stringResource(com.obneren.mimel.core.R.string.story_empty_title_general),
                    stringResource(com.obneren.mimel.core.R.string.story_empty_message_all),
                    rememberVectorPainter(a.a_2.H()),
                    paddingValues
                )
            } else if (!isCharacterTab && popularCharacters.value.isEmpty()) {
                // Off the character tab, an empty popularCharacters list alone triggers the
                // character empty state. The other lists are not checked.
                UiHelpers.EmptyStateContent(
                    stringResource(com.obneren.mimel.core.R.string.story_empty_state_title_characters),
                    stringResource(com.obneren.mimel.core.R.string.story_empty_state_title_characters),
                    painterResource(com.obneren.mimel.core.R.drawable.ic_person),
                    paddingValues
                )
            } else {
                // The character tab uses three columns and any other tab uses two.
                val columns = if (isCharacterTab) GridCells.Fixed(3) else GridCells.Fixed(2)
                // The MutableState holders are not keys, so a new HomeGridContent is built only
                // when the tab, either callback or the title changes. Item content still sees new
                // list values because it reads them through the holders.
                val content = remember(isCharacterTab, onItemClick, title, onSeeAll) {
                    HomeGridContent(
                        onSeeAll, onItemClick,
                        recommendedStories, popularStories,
                        recentStories, isLoading,
                        isRefreshing, continueReading,
                        popularCharacters, userPoints,
                        title, isCharacterTab
                    )
                }

                // The 16dp content padding and 16dp gaps apply inside the outer padding taken from
                // paddingValues.
                LazyVerticalGrid(
                    columns = columns,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(v7.a_2.g(listOf(AppColors.GradientStart, AppColors.GradientEnd)))
                        .padding(paddingValues),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = content
                )
            }
        }
    }
}
