package app.story3

import android.content.Context
import app.character.decodeBase64Image
import app.story2.ApiError
import app.story2.CoverImageResponse
import app.story2.InsufficientDropsException
import app.story2.ProhibitedContentException
import app.story2.StoryApi
import app.util.StringListParser
import com.obneren.mimel.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class LoadStoriesCoroutine(
    private val viewModel: CreationViewModel,
    private val screenState: StoryEditorState,
    private val context: Context?,
    private val genreIds: Set<String>,
    private val query: String?,
) : suspend (CoroutineScope) -> StoryCoverProcessedResult? {

    override suspend fun invoke(scope: CoroutineScope): StoryCoverProcessedResult? {
        val genres = screenState.selectedGenres

        // Clears the drops balance and all three error fields before the request, so an earlier
        // error or balance is not shown while generating.
        viewModel.mutableUiState.update {
            it.copy(
                isGeneratingStory = true,
                dropsBalance = null,
                storyGenerationErrorResId = null,
                storyGenerationErrorDrops = null,
                storyGenerationErrorMessage = null,
            )
        }

        // Typed tag text takes precedence over the images of the selected characters.
        val hasTags = viewModel.tagsText.isNullOrBlank().not()
        val images = if (hasTags) {
            StringListParser.parse(viewModel.tagsText.orEmpty())
        } else {
            // Only characters whose characterId is in genreIds contribute. Null or blank images
            // are dropped, so the list may be empty.
            screenState.characters.filter { genreIds.contains(it.characterId) }
                .mapNotNull { it.image }
                .filter { it.isNotBlank() }
        }

        // Prefers the localized name of the first selected genre. Without a context it uses the
        // first genre's raw value, and it is null when no genre is selected.
        val primaryGenre = context?.let { ctx ->
            viewModel.genreDisplayNames(ctx, genres).firstOrNull()
        } ?: genres.firstOrNull()?.rawValue

        // Any throwable from the request becomes a failed Result and is handled below instead of
        // propagating.
        val result: Result<CoverImageResponse> = runCatching {
            StoryApi.generateStoryCoverImage(
                title = screenState.title,
                description = screenState.summary,
                genre = primaryGenre,
                characters = images,
                prompt = query,
                hasTags = hasTags,
            )
        }
        result.getOrNull()?.let { response ->
            val imageBytes = decodeBase64Image(response.imageUrl)

            // An undecodable image is reported as an invalid format. The drops balance stays null
            // from the reset above.
            if (imageBytes != null) {
                viewModel.mutableUiState.update {
                    it.copy(
                        isGeneratingStory = false,
                        dropsBalance = response.drops?.balance,
                        storyGenerationErrorResId = null,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = null,
                    )
                }
                return StoryCoverProcessedResult(
                    coverUrl = response.imageUrl,
                    coverImageBytes = imageBytes,
                )
            } else {
                viewModel.mutableUiState.update {
                    it.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.story_editor_cover_error_invalid_format,
                    )
                }
                return null
            }
        }

        result.exceptionOrNull()?.let { exception ->
            val current = viewModel.mutableUiState.value
            // Every branch ends generation. Insufficient drops also carries the required amount,
            // and ApiError shows the server's message instead of a string resource.
            val newState = when (exception) {
                is InsufficientDropsException -> {
                    current.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.story_editor_error_insufficient_drops_story,
                        storyGenerationErrorDrops = exception.requiredDrops,
                        storyGenerationErrorMessage = null,
                    )
                }
                is ProhibitedContentException -> {
                    current.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.story_editor_error_prohibited_content,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = null,
                    )
                }
                is ApiError -> {
                    current.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = null,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = exception.messageDetail,
                    )
                }
                else -> {
                    current.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.story_editor_error_generation_failed_title,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = null,
                    )
                }
            }
            viewModel.mutableUiState.update { newState }
        }

        // Reached only on failure. The caller gets no cover, and the error is already in the UI
        // state.
        return null
    }
}
