package app.ui.story2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.search.SearchTextField
import app.story5.ImageAvatar
import app.story5.StoryViewModel2
import app.theme.AppColors
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession

/** Screens of the home and notifications routes, and pieces of the story screens. */
object StoryComposables {
    /**
     * The home tab: search, the drop badge, continue reading (up to ten sessions), trending and
     * recent stories and popular characters, each section with its "see all" category. Adult
     * stories show only to a user whose age is confirmed adult. onOpenCharacter takes
     * (characterId, storyId?), onContinueStory (storyId, characterId).
     */
    @Composable
    fun MainScreen(
        onOpenStory: (String) -> Unit,
        onOpenCharacter: (String, String?) -> Unit,
        onSearch: (String) -> Unit,
        onOpenCategory: (String) -> Unit,
        onContinueStory: (String, String?) -> Unit,
        onOpenStories: () -> Unit,
        onOpenReferral: () -> Unit,
        viewModel: StoryViewModel2 = viewModel(),
    ) {
        val state by viewModel.state.collectAsState()
        val popularKey = stringResource(R.string.search_key_popular)
        val recentKey = stringResource(R.string.search_key_recent)
        val charactersKey = stringResource(R.string.search_key_characters)
        LazyColumn(
            Modifier.fillMaxSize().background(AppColors.background).statusBarsPadding(),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item { homeHeader(state.userPoints, onSearch, onOpenReferral) }
            if (state.isLoading && state.popularStories.isEmpty()) {
                item {
                    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.primary)
                    }
                }
            }
            val sessions = state.continueReadingSessions.filterIsInstance<GameSession>()
            if (sessions.isNotEmpty()) {
                item { sectionTitle(stringResource(R.string.tab_stories), onOpenStories) }
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(sessions, key = { it.sessionId }) { session ->
                            storyCard(session.story) { onContinueStory(session.story.storyId, session.lastInteractedCharacterId) }
                        }
                    }
                }
            }
            storySection(state.popularStories.filterIsInstance<DreamStory>(), R.string.search_popular_title, { onOpenCategory(popularKey) }, onOpenStory)
            storySection(state.recentStories.filterIsInstance<DreamStory>(), R.string.search_recent_title, { onOpenCategory(recentKey) }, onOpenStory)
            val characters = state.popularCharacters.filterIsInstance<StoryCharacter>()
            if (characters.isNotEmpty()) {
                item { sectionTitle(stringResource(R.string.search_characters_title)) { onOpenCategory(charactersKey) } }
                item {
                    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        items(characters, key = { it.characterId }) { character ->
                            characterCard(character) { onOpenCharacter(character.characterId, character.storyIds.firstOrNull()) }
                        }
                    }
                }
            }
            state.errorMessage?.let { message ->
                item { Text(message, Modifier.padding(horizontal = 16.dp), color = AppColors.error) }
            }
        }
    }

    private fun androidx.compose.foundation.lazy.LazyListScope.storySection(
        stories: List<DreamStory>,
        titleRes: Int,
        onSeeAll: () -> Unit,
        onOpenStory: (String) -> Unit,
    ) {
        if (stories.isEmpty()) return
        item { sectionTitle(stringResource(titleRes), onSeeAll) }
        item {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(stories, key = { it.storyId }) { story -> storyCard(story) { onOpenStory(story.storyId) } }
            }
        }
    }

    /** The search field (its search action opens the search route) and the drop badge. */
    @Composable
    private fun homeHeader(points: Int, onSearch: (String) -> Unit, onOpenReferral: () -> Unit) {
        var text by remember { mutableStateOf("") }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SearchTextField(text, { text = it }, { if (text.isNotBlank()) onSearch(text.trim()) }, Modifier.weight(1f).testTag("home_search"))
            showCountBadge(points, onOpenReferral)
        }
    }

    /** The user's drop balance. */
    @Composable
    fun showCountBadge(points: Int, onClick: () -> Unit) {
        Row(
            Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(AppColors.ChipBackground)
                .clickable { onClick() }
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .testTag("drop_badge"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(R.drawable.ic_drop), contentDescription = null, Modifier.size(16.dp), tint = AppColors.primary)
            Spacer(Modifier.width(4.dp))
            Text(points.toString(), color = AppColors.textPrimary, fontWeight = FontWeight.Bold)
        }
    }

    @Composable
    private fun sectionTitle(title: String, onSeeAll: () -> Unit) {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, color = AppColors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            TextButton(onClick = onSeeAll) { Text("›", color = AppColors.primary, fontSize = 20.sp) }
        }
    }

    @Composable
    private fun storyCard(story: DreamStory, onClick: () -> Unit) {
        Column(Modifier.width(140.dp).clickable { onClick() }) {
            AsyncImage(
                model = story.coverOrCharacterImage(),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(140.dp, 180.dp).clip(RoundedCornerShape(12.dp)).background(AppColors.ChipBackground),
            )
            Spacer(Modifier.height(6.dp))
            Text(story.title, color = AppColors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
    }

    @Composable
    private fun characterCard(character: StoryCharacter, onClick: () -> Unit) {
        Column(Modifier.width(88.dp).clickable { onClick() }, horizontalAlignment = Alignment.CenterHorizontally) {
            ImageAvatar(character.image, character.faceDetection, Modifier.size(72.dp), showBorder = false)
            Spacer(Modifier.height(6.dp))
            Text(character.displayName.ifBlank { character.name }, color = AppColors.textPrimary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }

    /**
     * A cover of height maxHeight that scrolls at half the list's speed (scrollOffset in px),
     * so the content below slides over it.
     */
    @Composable
    fun showStoryPage(scrollOffset: Float, maxHeight: Dp, modifier: Modifier, content: @Composable BoxScope.() -> Unit) {
        Box(modifier.height(maxHeight).graphicsLayer { translationY = scrollOffset / 2f }, content = content)
    }

    @Composable
    fun showNotificationsSheet(onClose: () -> Unit) {
        NotificationsScreen(onClose)
    }
}
