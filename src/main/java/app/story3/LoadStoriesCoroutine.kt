/*
 * Generates a story cover image on the server from the editor's title, summary, first genre,
 * chosen character images and a composition text, then records the outcome in the view model's UI
 * state. The instance is called as a suspend function. It first marks generation as running and
 * clears old results. It then makes one API call, inside runCatching. A decoded image is returned
 * as a CoverPreview, while an undecodable image or a thrown error maps to an error state and a
 * null result.
 */
package app.story3

import android.content.Context
import app.character.decodeBase64Image
import app.story2.ApiError2
import app.story2.CoverImageResponse
import app.story2.InsufficientDropsException
import app.story2.ProhibitedContentException
import app.story2.StoryApi
import com.obneren.mimel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * The constructor fixes every input, so each call to invoke uses the same character filter and
 * composition query, while title, summary, genres and characters are read from screenState at call
 * time.
 */
class LoadStoriesCoroutine(
    private val viewModel: CreationViewModel,
    private val screenState: StoryEditorState,
    private val context: Context?,
    private val characterIds: Set<String>,
    private val query: String?,
) : suspend (CoroutineScope) -> CoverPreview? {

    override suspend fun invoke(scope: CoroutineScope): CoverPreview? {
        val genres = screenState.selectedGenres

        // Clearing all earlier success and error fields here means the UI never shows the result
        // of a previous attempt while this one runs.
        viewModel.mutableUiState.update {
            it.copy(
                isGeneratingCoverImage = true,
                coverImageGenerationSuccessDrops = null,
                coverImageGenerationErrorResId = null,
                coverImageGenerationErrorDrops = null,
                coverImageGenerationErrorMessage = null,
            )
        }

        // Only characters whose characterId is in characterIds contribute. Null or blank images
        // are dropped, so the list may be empty.
        val images = screenState.characters.filter { characterIds.contains(it.characterId) }
            .mapNotNull { it.image }
            .filter { it.isNotBlank() }

        // The localized name of the first genre is preferred. With no context, or an empty name
        // list, it falls back to the first genre's raw value, and it is null when no genre is
        // selected.
        val primaryGenre = context?.let { ctx ->
            DreamStoryViewModel.genreDisplayNames(ctx, genres).firstOrNull()
        } ?: genres.firstOrNull()?.rawValue

        // Every exception from the API call is captured in the Result, so this method itself does
        // not rethrow. Callers learn of a failure only through the UI state and a null return.
        val result: Result<CoverImageResponse> = runCatching {
            StoryApi.generateStoryCoverImage(
                title = screenState.title,
                summary = screenState.summary,
                genre = primaryGenre,
                characterImages = images,
                compositionText = query.orEmpty(),
                // A story that has a cover already asks for a new one.
                isRegeneration = !screenState.coverImageUrl.isNullOrBlank(),
            )
        }
        result.getOrNull()?.let { response ->
            val imageBytes = decodeBase64Image(response.imageUrl)

            // A response whose image data cannot be decoded to bytes is treated as a format error,
            // even though the request itself succeeded.
            if (imageBytes != null) {
                viewModel.mutableUiState.update {
                    it.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationSuccessDrops = response.dropInfo?.balance,
                        coverImageGenerationErrorResId = null,
                        coverImageGenerationErrorDrops = null,
                        coverImageGenerationErrorMessage = null,
                    )
                }
                return CoverPreview(
                    dataUrl = response.imageUrl,
                    bytes = imageBytes,
                )
            } else {
                // Only the flag and error id are set here. The other error fields are still the
                // nulls written at the start.
                viewModel.mutableUiState.update {
                    it.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationErrorResId = R.string.story_editor_cover_error_invalid_format,
                    )
                }
                return null
            }
        }

        // This is reached only on failure, because the success branch above has already returned.
        result.exceptionOrNull()?.let { exception ->
            val current = viewModel.mutableUiState.value
            // Each exception type maps to a single error presentation. Insufficient drops also
            // carries the required amount, and unknown errors get a generic failure message.
            val newState = when (exception) {
                is InsufficientDropsException -> {
                    current.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationErrorResId = R.string.story_editor_error_insufficient_drops_story,
                        coverImageGenerationErrorDrops = exception.required,
                        coverImageGenerationErrorMessage = null,
                    )
                }
                is ProhibitedContentException -> {
                    current.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationErrorResId = R.string.story_editor_error_prohibited_content,
                        coverImageGenerationErrorDrops = null,
                        coverImageGenerationErrorMessage = null,
                    )
                }
                is ApiError2 -> {
                    // A general API error shows the server's own message text instead of a string
                    // resource, so the resource id is cleared.
                    current.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationErrorResId = null,
                        coverImageGenerationErrorDrops = null,
                        coverImageGenerationErrorMessage = exception.messageDetail,
                    )
                }
                else -> {
                    current.copy(
                        isGeneratingCoverImage = false,
                        coverImageGenerationErrorResId = R.string.story_editor_error_generation_failed_title,
                        coverImageGenerationErrorDrops = null,
                        coverImageGenerationErrorMessage = null,
                    )
                }
            }
            viewModel.mutableUiState.update { newState }
        }

        // This is reached only after an exception, so the caller gets null with the error already
        // recorded.
        return null
    }
}
