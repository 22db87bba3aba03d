package app.story3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// Generates the chapter's cover and summary, or sets an error when title or summary is blank
internal suspend fun updateEditForm(
  viewModel: CreationViewModel,
  selectedStoryIds: SnapshotStateList<String>,
  context: Context,
  editableCoverUri: MutableState<String?>,
  isEasyMode: MutableState<Boolean>,
  editableGeneratedCover: MutableState<String?>,
  editableGeneratedSummary: MutableState<String?>,
  shouldReloadFields: MutableState<Boolean>,
) {
  val uri = editableCoverUri.value
  // The list is copied so that later edits to it do not reach the running generation.
  val selectedIdSet = selectedStoryIds.toSet()
  val editorState = viewModel.uiStateFlow.value
  // Title and summary must both be non-blank, otherwise only the error and cleared results are
  // written.
  if (editorState.title.isNotBlank() && editorState.summary.isNotBlank()) {
    val easyChapter = withContext(Dispatchers.IO) {
      generateEasyStoryChapter(
        viewModel = viewModel,
        editorState = editorState,
        editedCoverUri = uri,
        selectedStoryIds = selectedIdSet,
        context = context,
      )
    }
    // A null chapter leaves every state unchanged and sets no error.
    if (easyChapter != null) {
      isEasyMode.value = false
      editableGeneratedCover.value = easyChapter.coverUrl
      editableGeneratedSummary.value = easyChapter.summary
      // This flag is set last, after the new cover and summary are in place.
      shouldReloadFields.value = true
    }
  } else {
    viewModel.mutableUiState.update { it.copy(coverImageGenerationErrorResId = 2131886647) }
    // The generated cover and summary are cleared so old results do not show beside the error.
    editableGeneratedCover.value = null
    editableGeneratedSummary.value = null
  }
}

/** The easy path's chapter: its cover (a data URL, or the edited cover's URI) and its summary. */
internal class EasyStoryChapter(val coverUrl: String, val summary: String)

/**
 * The edited cover as it is, or one generated from the story and the chosen characters' pictures
 * (LoadStoriesCoroutine, which reports a failure in the editor's state), with the story's summary.
 * Null when no cover could be made.
 */
internal suspend fun generateEasyStoryChapter(
  viewModel: CreationViewModel,
  editorState: StoryEditorState,
  editedCoverUri: String?,
  selectedStoryIds: Set<String>,
  context: Context,
): EasyStoryChapter? {
  val cover = editedCoverUri ?: coroutineScope {
    LoadStoriesCoroutine(viewModel, editorState, context, selectedStoryIds, null).invoke(this)
  }?.dataUrl
  return cover?.let { EasyStoryChapter(it, editorState.summary.trim()) }
}
