/*
 * Draws the search and category result screens: a top bar, a paged list of either stories or
 * characters, and a card row for each result. The caller owns every list, offset and loading flag
 * as MutableState and passes them in. SearchResultsContent reads them to choose between a spinner,
 * an empty message and the list, and hands the same holders to loadMore while the trailing row is
 * on screen. StoryRow and CharacterRow both sit in the private ResultRow card, which puts the
 * whole rounded card behind one click handler.
 */
package app.story5

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopBar(title: String, onBack: () -> Unit) {
    // The title is cut to one line with an ellipsis, so a long title never wraps the bar.
    TopAppBar(
        title = { Text(title, color = AppColors.textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = { BackButton(onBack) },
    )
}

/**
 * The category list: a full-screen spinner for the first page, then its stories or characters, and
 * while more remain a trailing row that loads the next page when it shows.
 */
@Composable
fun SearchResultsContent(
    padding: PaddingValues,
    onStorySelected: (String) -> Unit,
    onCharacterSelected: (String, String) -> Unit,
    hasMore: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    characters: MutableState<List<StoryCharacter>>,
    stories: MutableState<List<DreamStory>>,
    isLoading: MutableState<Boolean>,
    loaded: MutableState<Boolean>,
    charOffset: MutableState<Int>,
    storyOffset: MutableState<Int>,
    sortMode: String?,
    isCharSearch: Boolean,
) {
    // The full-screen spinner shows only before the first page; once loaded is true, later loads
    // keep the list visible and use the trailing row instead.
    if (isLoading.value && !loaded.value) {
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = AppColors.primary)
        }
        return
    }
    // Emptiness is judged from the active list alone, so a character search with stories in memory
    // still shows the empty message.
    val empty = if (isCharSearch) characters.value.isEmpty() else stories.value.isEmpty()
    if (empty) {
        // The empty state passes an empty string as its second text, leaving the title and the
        // search icon.
        renderTitledSection(stringResource(R.string.story_empty_title_general), "", Icons.Default.Search, padding)
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(AppColors.background),
        contentPadding = padding,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (isCharSearch) {
            // Lazy keys must be unique, so each characterId is expected once in the list; the keys
            // also let rows keep their state when a page is appended.
            items(characters.value, key = { it.characterId }) { character ->
                CharacterRow(character) { onCharacterSelected(character.characterId, character.storyIds.firstOrNull().orEmpty()) }
            }
        } else {
            items(stories.value, key = { it.storyId }) { story -> StoryRow(story) { onStorySelected(story.storyId) } }
        }
        // Once hasMore is false, the trailing row leaves the list and no further loadMore starts
        // from here.
        if (hasMore.value) {
            item {
                // Runs again for each new offset, so the next page loads while this row shows, also
                // after a page whose hits were all filtered out.
                LaunchedEffect(storyOffset.value, charOffset.value) {
                    // Receives every holder so it can update offsets, lists and flags in place; a
                    // change to either offset restarts this effect.
                    loadMore(hasMore, isLoadingMore, isLoading, isCharSearch, sortMode, loaded, charOffset, characters, stories, storyOffset)
                }
                Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(24.dp), color = AppColors.primary)
                }
            }
        }
    }
}

/** One story in a list: cover, title and summary. */
@Composable
fun StoryRow(story: DreamStory, onClick: () -> Unit) {
    // The cover comes from coverOrCharacterImage and is cropped into a 64 dp rounded square; the
    // chip-coloured background shows wherever no image is drawn.
    ResultRow(onClick) {
        AsyncImage(
            model = story.coverOrCharacterImage(),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp)).background(AppColors.ChipBackground),
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(story.title, color = AppColors.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The title keeps one line and the summary two, both ellipsized, which bounds each
            // story row's height.
            Text(story.summary, color = AppColors.textSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** One character in a list: avatar and name. */
@Composable
fun CharacterRow(character: StoryCharacter, onClick: () -> Unit) {
    ResultRow(onClick) {
        ImageAvatar(character.image, character.faceDetection, Modifier.size(48.dp), showBorder = false)
        // A blank displayName, empty or only spaces, falls back to name.
        Text(
            character.displayName.ifBlank { character.name },
            color = AppColors.textPrimary,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/** The card row both result kinds sit in. */
@Composable
private fun ResultRow(onClick: () -> Unit, content: @Composable RowScope.() -> Unit) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp)
        .clip(RoundedCornerShape(12.dp))
        .background(AppColors.card)
        .clickable { onClick() }
        .padding(12.dp),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.CenterVertically,
    content = content,
)
