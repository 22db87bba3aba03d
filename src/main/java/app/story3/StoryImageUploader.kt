package app.story3

import app.story2.StoryCoverUploader
import kotlinx.coroutines.flow.update

internal class StoryImageUploader(
    private val viewModel: DreamStoryViewModel,
    private val imageBytes: ByteArray
) {
    suspend fun upload() {
        // Crop bounds are cleared before the upload starts, so none of them carry over to the new
        // cover.
        viewModel.mutableUiState.update {
            it.copy(
                isUploadingCover = true,
                errorResId = null,
                coverCropLeft = null,
                coverCropTop = null,
                coverCropRight = null,
                coverCropBottom = null
            )
        }
        // A story being edited keeps its own id. A new story uploads under the draft id.
        val storyId = viewModel.mutableUiState.value.editingStoryId ?: viewModel.draftId
        viewModel.imageBytes = imageBytes
        // Cleared before the upload. Nothing here sets it again, even on success.
        viewModel.uploadedImageUrl = null

        runCatching { StoryCoverUploader.uploadStoryCover(storyId, imageBytes) }
            .onSuccess { url ->
                viewModel.mutableUiState.update {
                    it.copy(
                        coverImageUrl = url,
                        coverImageMarkedForDeletion = false,
                        isUploadingCover = false,
                        errorResId = null
                    )
                }
            }
            .onFailure {
                // On failure coverImageUrl keeps its earlier value, while imageBytes already holds
                // the new bytes.
                viewModel.mutableUiState.update { state ->
                    state.copy(isUploadingCover = false, errorResId = R.string.story_cover_upload_failed)
                }
            }
    }
}
