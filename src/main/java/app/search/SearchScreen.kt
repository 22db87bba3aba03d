/*
 * Drives a combined story and character search from StoryViewModel. The field writes the query
 * into the view model, a search runs only on an explicit trigger, and the screen renders whatever
 * uiState holds. Tabs switch between the story and character result lists by writing selectedTab
 * into uiState directly. Each result row hands its id to the matching open callback.
 */
package app.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story5.BackButton
import app.story5.CharacterRow
import app.story5.SearchFieldDecorator
import app.story5.SearchTab
import app.story5.StoryRow
import app.story5.StoryViewModel
import app.theme.AppColors
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.flow.update

/**
 * Stories and characters searched together (route search?query=). A non-blank query from the
 * route is searched at once; the field searches again on the keyboard's search action, and its
 * clear button empties it.
 * onOpenResult takes (id, isCharacter).
 */
@Composable
fun SearchScreen(
    query: String,
    onBack: () -> Unit,
    onOpenStory: (String) -> Unit,
    onOpenResult: (String, Boolean) -> Unit,
    viewModel: StoryViewModel = viewModel(),
) {
    // Recomposes on every uiState emission. All text, tab and result values below come from this
    // one snapshot.
    val state by viewModel.uiState.collectAsState()
    val focusManager = LocalFocusManager.current
    // Keyed on the route query, so it reruns when the query changes. A blank query leaves the view
    // model's existing text and results as they are.
    LaunchedEffect(query) {
        if (query.isNotBlank()) {
            viewModel.updateQuery(query)
            viewModel.startSearch()
        }
    }
    Column(Modifier.fillMaxSize().background(AppColors.background).statusBarsPadding()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(onBack)
            // Each keystroke only updates the query. A search starts only when the keyboard's
            // search action fires.
            SearchTextField(state.searchText, viewModel::updateQuery, { viewModel.startSearch() }, Modifier.weight(1f).testTag("search_field"))
            // The clear button is shown only while there is text to clear.
            if (state.searchText.isNotEmpty()) {
                // Clears the query, searches again and lets go of the keyboard.
                IconButton(onClick = {
                    viewModel.updateQuery("")
                    viewModel.startSearch()
                    focusManager.clearFocus()
                }) {
                    Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.search_clear), tint = AppColors.textSecondary)
                }
            }
        }
        // The selected index is the enum ordinal. Tabs are added in SearchTab.entries order, so
        // the two stay aligned.
        TabRow(selectedTabIndex = state.selectedTab.ordinal, containerColor = AppColors.background) {
            // Tab clicks write to uiState with update, which needs uiState to be a
            // MutableStateFlow, and they start no new search. Every tab other than STORIES gets
            // the characters label and count. Counts appear only after a search, as in "label
            // (3)".
            SearchTab.entries.forEach { tab ->
                Tab(
                    selected = state.selectedTab == tab,
                    onClick = { viewModel.uiState.update { it.copy(selectedTab = tab) } },
                    text = {
                        val label = stringResource(if (tab == SearchTab.STORIES) R.string.tab_stories else R.string.search_characters_title)
                        val count = if (tab == SearchTab.STORIES) state.storyResults.size else state.characterResults.size
                        Text(if (state.hasSearched) "$label ($count)" else label)
                    },
                )
            }
        }
        when {
            // Loading takes precedence. Before any search, and while not loading, nothing is shown
            // below the tabs.
            state.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.primary)
            }
            state.hasSearched -> LazyColumn(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (state.selectedTab == SearchTab.STORIES) {
                    // Only DreamStory entries are listed. storyId is the lazy key, so it must be
                    // unique within the list or LazyColumn throws.
                    items(state.storyResults.filterIsInstance<DreamStory>(), key = { it.storyId }) { story ->
                        StoryRow(story) { onOpenStory(story.storyId) }
                    }
                } else {
                    // Characters open through onOpenResult with isCharacter always true.
                    // characterId is the key and must be unique.
                    items(state.characterResults.filterIsInstance<StoryCharacter>(), key = { it.characterId }) { character ->
                        CharacterRow(character) { onOpenResult(character.characterId, true) }
                    }
                }
            }
        }
    }
}

/** A one-line search field on a rounded card, with the search key and its placeholder. */
@Composable
fun SearchTextField(value: String, onValueChange: (String) -> Unit, onSearch: () -> Unit, modifier: Modifier) {
    // One style object is shared by the field and its decorator, so the typed text and what the
    // decorator draws use the same colour and size.
    val textStyle = TextStyle(color = AppColors.textPrimary, fontSize = 16.sp)
    // singleLine keeps Enter from inserting a newline. With ImeAction.Search the keyboard shows a
    // search key whose action calls onSearch.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .background(AppColors.card, RoundedCornerShape(20.dp))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        textStyle = textStyle,
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch() }),
        decorationBox = { inner -> SearchFieldDecorator(0, value, textStyle).invoke(inner) },
    )
}
