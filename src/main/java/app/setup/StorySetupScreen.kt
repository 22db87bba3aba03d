/*
 * Shows a character's page from MyStoriesViewModel. The character is loaded for the given ids, and
 * the page shows a spinner, an error, or the character header followed by its stories, with a back
 * button floating over everything. When a storyId is given, a start button logs the start and
 * hands both ids back. Detail analytics fire from an effect once loading has finished.
 */
package app.setup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story2.AnalyticsTracker
import app.story2.StoryStartSource
import app.story5.BackButton
import app.story5.CharacterDetailLogger
import app.story5.ImageAvatar
import app.story5.MyStoriesViewModel
import app.story5.StoryRow
import app.theme.AppColors
import com.obneren.mimel.R

/**
 * A character's page, optionally within one story (route character/{characterId}?storyId=): the
 * character and the stories it is in. Within a story the start button opens that story with this
 * character. onStartStory takes (storyId, characterId).
 */
@Composable
fun StorySetupScreen(
    characterId: String,
    storyId: String?,
    onBack: () -> Unit,
    onStartStory: (String, String) -> Unit,
    onOpenStory: (String) -> Unit,
    viewModel: MyStoriesViewModel = viewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // Keyed on both ids, so moving to another character or story reloads without leaving the
    // screen.
    LaunchedEffect(characterId, storyId) { viewModel.load(characterId, storyId) }
    // Logged once the character and its stories are known.
    LaunchedEffect(state.character, state.stories) {
        // The effect restarts whenever the character or stories instance changes. It logs on each
        // restart that finds loading finished, and a restart during loading logs nothing.
        if (!state.isLoading) CharacterDetailLogger(state).log()
    }
    Box(Modifier.fillMaxSize().background(AppColors.background)) {
        val character = state.character
        when {
            // Order matters here: loading hides everything, then a missing character shows
            // state.error or the not-found text.
            state.isLoading -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = AppColors.primary)
            character == null -> Text(
                state.error ?: stringResource(R.string.character_not_found),
                Modifier.align(Alignment.Center),
                color = AppColors.textSecondary,
            )
            else -> LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(top = 72.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The list's 72dp top padding leaves room for the back button drawn over it.
                item {
                    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        ImageAvatar(character.image, character.faceDetection, Modifier.size(120.dp), showBorder = true)
                        Spacer(Modifier.height(12.dp))
                        // A blank displayName falls back to name. The same fallback names the
                        // character in the start event.
                        Text(character.displayName.ifBlank { character.name }, color = AppColors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                        // Personality and its spacer are skipped when blank, so no empty gap
                        // appears.
                        if (character.personality.isNotBlank()) {
                            Spacer(Modifier.height(8.dp))
                            Text(character.personality, color = AppColors.textSecondary, fontSize = 14.sp)
                        }
                        // The start button appears only with a non-blank storyId. isNullOrBlank
                        // also smart-casts storyId to String for onStartStory.
                        if (!storyId.isNullOrBlank()) {
                            Spacer(Modifier.height(12.dp))
                            // With no stories loaded, the analytics event is skipped but
                            // onStartStory is still called.
                            Button(onClick = {
                                // The start is logged with the story shown on this page.
                                state.stories.firstOrNull()?.let { story ->
                                    AnalyticsTracker.logStoryStart(StoryStartSource.CHARACTER_DETAIL, story.title, character.displayName.ifBlank { character.name })
                                }
                                onStartStory(storyId, character.characterId)
                            }) {
                                Text(stringResource(R.string.start_story))
                            }
                        }
                    }
                }
                item {
                    Text(
                        stringResource(R.string.tab_stories),
                        Modifier.padding(horizontal = 16.dp),
                        color = AppColors.textPrimary,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // storyId keys the rows, so duplicate stories in state.stories would make
                // LazyColumn throw.
                items(state.stories, key = { it.storyId }) { story -> StoryRow(story) { onOpenStory(story.storyId) } }
            }
        }
        // Drawn after the content so it sits on top. statusBarsPadding applies only here, keeping
        // the button below the status bar while the list scrolls under it.
        Box(Modifier.statusBarsPadding().padding(16.dp)) { BackButton(onBack) }
    }
}
