/*
 * What My stories (route "create", StoryComposeUtils.StoryLibraryScreen) takes from story3: its
 * sort orders, the editor dialog for a new story and the delete confirmation.
 */
package app.story3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.DreamStory

/** My stories' sort orders, in the menu's order: most viewed, most liked, by title. */
enum class StorySortOrder { Views, Likes, Title }

/** The editor for a new story; closing it returns to the list. */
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
