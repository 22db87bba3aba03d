/*
 * Uploads a cover picture for the view model's story. It first flags the upload and clears any
 * earlier upload error, and keeps the bytes in the view model. It then stores either the returned
 * URL as the cover or an upload-failed message.
 */
package app.story3

import app.story2.StoryCoverUploader
import com.obneren.mimel.R
import kotlinx.coroutines.flow.update

internal class StoryImageUploader(
    private val viewModel: DreamStoryViewModel,
    private val imageBytes: ByteArray
) {
    suspend fun upload() {
        viewModel.mutableUiState.update {
            it.copy(
                isUploadingCoverImage = true,
                coverUploadErrorResId = null
            )
        }
        // This is the same fallback as the view model's storyId, so an unsaved draft uploads under
        // its draft id.
        val storyId = viewModel.mutableUiState.value.editingStoryId ?: viewModel.draftId
        viewModel.imageBytes = imageBytes
        // The URL from an earlier cover is dropped before this upload, and the new bytes stay in
        // the view model even if the upload fails.
        viewModel.uploadedImageUrl = null

        runCatching { StoryCoverUploader.uploadStoryCover(storyId, imageBytes) }
            .onSuccess { url ->
                viewModel.mutableUiState.update {
                    it.copy(
                        coverImageUrl = url,
                        coverImageMarkedForDeletion = false,
                        isUploadingCoverImage = false,
                        coverUploadErrorResId = null
                    )
                }
            }
            .onFailure {
                viewModel.mutableUiState.update { state ->
                    state.copy(isUploadingCoverImage = false, coverUploadErrorResId = R.string.story_cover_upload_failed)
                }
            }
    }
}
