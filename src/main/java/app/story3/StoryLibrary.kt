/*
 * My stories (route "create"): the signed-in user's stories with search, sort, create, edit,
 * delete and play. StoryComposeUtils.StoryLibraryScreen shows this screen; its body here is that
 * file's StoryLibraryScreen, StoryDetailContent and EmptyStateContent with the library's helpers
 * (header, search field, brushes, badges, icons) written in place, and a tap on a story opening it
 * in the editor.
 */
package app.story3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import app.character.normalizeImageUrl
import app.theme.AppColors
import coil.compose.AsyncImage
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory
import java.util.Locale

/** My stories' sort orders, in the menu's order: most viewed, most liked, by title. */
enum class StorySortOrder { Views, Likes, Title }

/** The editor for a new story or one opened from the list; closing it returns to the list. */
@Composable
fun CreateStoryDialog(viewModel: DreamStoryViewModel, showCreateDialog: MutableState<Boolean>) {
    val close: () -> Unit = {
        viewModel.cancelNewStory()
        viewModel.loadMyStories()
        showCreateDialog.value = false
    }
    // Deleting the story ends the editing (isCreating false), which closes the dialog too.
    val isCreating = viewModel.uiState.collectAsState().value.isCreating
    LaunchedEffect(isCreating) {
        if (!isCreating) close()
    }
    Box(Modifier.fillMaxSize().background(Color.White)) {
        StoryScreen(onClose = close, onBack = close, viewModel = viewModel)
    }
}

/** Confirms the deletion of a story of the list. */
@Composable
fun DeleteStoryDialog(viewModel: DreamStoryViewModel, storyToDelete: MutableState<DreamStory?>) {
    val story = storyToDelete.value ?: return
    AlertDialog(
        onDismissRequest = { storyToDelete.value = null },
        confirmButton = {
            TextButton(onClick = {
                viewModel.deleteStory(story)
                storyToDelete.value = null
            }) { Text(text = stringResource(R.string.t_common_delete)) }
        },
        dismissButton = {
            TextButton(onClick = { storyToDelete.value = null }) { Text(text = stringResource(android.R.string.cancel)) }
        },
        title = { Text(text = stringResource(R.string.t_story_delete_title)) },
        text = { Text(text = stringResource(R.string.t_story_delete_message, story.title)) }
    )
}

object StoryLibrary {
    @Composable
    fun StoryLibraryScreen(onOpenStory: (DreamStory) -> Unit, viewModel: DreamStoryViewModel = viewModel()) {
        val uiState by viewModel.uiState.collectAsState()
        val listState = rememberLazyListState()
        val context = LocalContext.current
        var searchQuery by rememberSaveable { mutableStateOf("") }
        var showSortMenu by remember { mutableStateOf(false) }
        // The first StorySortOrder entry is the default. The sort order and the create flag
        // survive recreation; showSortMenu and storyToDelete use plain remember and do not.
        var sortOrder by rememberSaveable { mutableStateOf(StorySortOrder.entries.first()) }
        val showCreateDialog = rememberSaveable { mutableStateOf(false) }
        val storyToDelete = remember { mutableStateOf<DreamStory?>(null) }
        val editingStory = remember { mutableStateOf<DreamStory?>(null) }
        // Any running create, generate, save or delete blocks dismissing both dialogs below.
        val isBusy = uiState.isCreating || uiState.isGenerating || uiState.isSaving || uiState.isDeleting
        // The new story is started before the dialog appears, and cancelled again when the dialog
        // is dismissed.
        val onCreateStory: () -> Unit = {
            viewModel.startNewStory()
            showCreateDialog.value = true
        }
        LaunchedEffect(Unit) {
            viewModel.loadMyStories()
        }
        val stories = uiState.myStories
        // Search matches title, summary, categories and tags; the result is then ordered by the chosen sort.
        val filteredStories = remember(stories, searchQuery, sortOrder) {
            // The query is trimmed and lowercased with Locale.ROOT, and so are the fields. So "
            // Dragon " matches a title "dragon tales".
            val query = searchQuery.trim().lowercase(Locale.ROOT)
            val matching = if (query.isBlank()) {
                uiState.myStories
            } else {
                uiState.myStories.filter { story ->
                    story.title.lowercase(Locale.ROOT).contains(query) ||
                        story.summary.lowercase(Locale.ROOT).contains(query) ||
                        story.category.any { it.lowercase(Locale.ROOT).contains(query) } ||
                        story.tags.any { it.lowercase(Locale.ROOT).contains(query) }
                }
            }
            // Branches are keyed by ordinal: the first entry sorts by views descending, the second
            // by likes descending, the third by title with plain String order, where uppercase
            // sorts before lowercase. An added entry with no branch throws here.
            when (sortOrder.ordinal) {
                0 -> matching.sortedWith(compareByDescending { it.viewCount })
                1 -> matching.sortedWith(compareByDescending { it.likeCount })
                2 -> matching.sortedWith(compareBy { it.title })
                else -> throw NoWhenBranchMatchedException()
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.backgroundTop, AppColors.backgroundBottom)))
                .windowInsetsPadding(WindowInsets.systemBars.only(WindowInsetsSides.Top))
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.t_story_library_title),
                        modifier = Modifier.weight(1f),
                        color = AppColors.text,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Box {
                        IconButton(onClick = { showSortMenu = true }) {
                            Icon(imageVector = Icons.Filled.History, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = showSortMenu,
                            onDismissRequest = { showSortMenu = false }
                        ) {
                            // Menu labels are the enum constant names.
                            StorySortOrder.entries.forEach { order ->
                                DropdownMenuItem(
                                    text = { Text(text = order.name) },
                                    onClick = {
                                        sortOrder = order
                                        showSortMenu = false
                                    }
                                )
                            }
                        }
                    }
                }
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                    placeholder = { Text(stringResource(2131887118)) },
                    singleLine = true
                )
                // The create button shows only when stories exist. An empty library offers
                // creation through EmptyStateContent instead.
                if (stories.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 12.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                            .clickable { onCreateStory() }
                            .padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = Icons.Filled.AddCircle, contentDescription = null, tint = Color.White)
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(
                            text = stringResource(2131887115),
                            color = Color.White,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // The spinner shows only while nothing has loaded yet, so a reload keeps the
                // current list visible.
                if (uiState.isLoading && stories.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = AppColors.primary)
                    }
                } else if (stories.isEmpty()) {
                    EmptyStateContent(onAction = { onCreateStory() })
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        // Delete only marks the story; the dialog below handles the rest.
                        items(filteredStories) { story ->
                            StoryDetailContent(
                                story = story,
                                // A tap opens the story in the editor; play opens the story's page.
                                onClick = {
                                    viewModel.startNewStory()
                                    StorySelectAction(viewModel, story, context, editingStory).invoke()
                                    showCreateDialog.value = true
                                },
                                onPlay = { onOpenStory(story) },
                                onDelete = { storyToDelete.value = story },
                                modifier = Modifier.padding(horizontal = 16.dp)
                            )
                        }
                    }
                }
            }
            if (showCreateDialog.value) {
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            viewModel.cancelNewStory()
                            showCreateDialog.value = false
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    CreateStoryDialog(viewModel, showCreateDialog)
                }
            }
            if (storyToDelete.value != null) {
                Dialog(
                    onDismissRequest = {
                        if (!isBusy) {
                            storyToDelete.value = null
                        }
                    },
                    properties = DialogProperties(
                        dismissOnBackPress = !isBusy,
                        dismissOnClickOutside = !isBusy,
                        usePlatformDefaultWidth = false
                    )
                ) {
                    DeleteStoryDialog(viewModel, storyToDelete)
                }
            }
        }
    }


    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun StoryDetailContent(
        story: DreamStory,
        onClick: () -> Unit,
        onPlay: () -> Unit,
        onDelete: () -> Unit,
        modifier: Modifier
    ) {
        var menuExpanded by remember { mutableStateOf(false) }
        var showDeleteDialog by remember { mutableStateOf(false) }
        val shape = RoundedCornerShape(12.dp)
        val placeholderColor = Color(0xFFF5F5F5)
        val mutedColor = Color(0xFF99939E)
        val tagTextColor = Color(0xFF78747D)
        Column(
            modifier = modifier
                .fillMaxWidth()
                .shadow(4.dp, shape)
                .background(Color.White, shape)
                .clickable { onClick() }
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = story.visibility.rawValue, color = AppColors.primary, fontSize = 11.sp)
                Spacer(modifier = Modifier.weight(1.0f))
                Box {
                    // Deleting takes two steps, the menu item and then the confirmation. onDelete
                    // runs only on confirm.
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null)
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false }
                    ) {
                        DropdownMenuItem(
                            text = { Text(text = stringResource(R.string.t_common_delete)) },
                            onClick = {
                                menuExpanded = false
                                showDeleteDialog = true
                            }
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                val coverImageUrl = story.coverImageUrl
                Column {
                    // A null or blank cover gives a placeholder of the same 80 by 106dp size.
                    if (coverImageUrl != null && !coverImageUrl.isBlank()) {
                        AsyncImage(
                            model = normalizeImageUrl(coverImageUrl, true),
                            contentDescription = story.title,
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .width(80.dp)
                                .height(106.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(placeholderColor, RectangleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Image,
                                contentDescription = null,
                                tint = mutedColor
                            )
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Filled.Visibility,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = story.viewCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Filled.Favorite,
                                contentDescription = null,
                                modifier = Modifier.size(12.dp),
                                tint = mutedColor
                            )
                            Spacer(modifier = Modifier.width(2.dp))
                            Text(text = story.likeCount.toString(), color = mutedColor, fontSize = 11.sp)
                        }
                    }
                }
                Column(
                    modifier = Modifier
                        .heightIn(min = 140.dp)
                        .weight(1.0f),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    Text(
                        text = story.title,
                        color = AppColors.text,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                    Text(text = story.summary, color = mutedColor, fontSize = 11.sp, maxLines = 2)
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(4.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        story.category.forEach { category ->
                            Text(
                                text = category,
                                modifier = Modifier
                                    .background(placeholderColor, RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                color = tagTextColor,
                                fontSize = 11.sp
                            )
                        }
                    }
                    // The minimum height and this weighted spacer push the play button to the
                    // bottom of the card.
                    Spacer(modifier = Modifier.weight(1.0f))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The play button has its own clickable, so taps on it go to onPlay rather
                        // than the card's onClick.
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .background(
                                    Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)),
                                    CircleShape
                                )
                                .clickable { onPlay() },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(2131165399),
                                contentDescription = null,
                                modifier = Modifier.size(22.dp)
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (showDeleteDialog) {
            AlertDialog(
                onDismissRequest = { showDeleteDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDeleteDialog = false
                        onDelete()
                    }) {
                        Text(text = stringResource(R.string.t_common_delete))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showDeleteDialog = false }) {
                        Text(text = stringResource(android.R.string.cancel))
                    }
                },
                title = { Text(text = stringResource(R.string.t_story_delete_title)) },
                text = { Text(text = stringResource(R.string.t_story_delete_message, story.title)) }
            )
        }
    }

    @Composable
    fun EmptyStateContent(onAction: () -> Unit) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(2131165353),
                contentDescription = null,
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_title),
                modifier = Modifier.padding(top = 32.dp),
                color = AppColors.text,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold
            )
            Text(
                text = stringResource(R.string.t_story_library_empty_subtitle),
                modifier = Modifier.padding(top = 12.dp),
                color = AppColors.text,
                fontSize = 14.sp
            )
            // Clip comes before background and clickable, so the gradient and the press effect
            // follow the rounded shape.
            Row(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .clip(RoundedCornerShape(28.dp))
                    .background(Brush.linearGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
                    .clickable { onAction() }
                    .padding(horizontal = 28.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(imageVector = Icons.Filled.AddCircle, contentDescription = null, tint = Color.White)
                Spacer(modifier = Modifier.width(6.dp))
                Text(
                    text = stringResource(R.string.t_story_library_empty_cta),
                    color = Color.White,
                    fontSize = 16.sp
                )
            }
        }
    }

}
