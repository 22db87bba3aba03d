/*
 * Asks StoryApi to generate a story for a theme and outline direction, then either fills the creation
 * form with the result or records why it failed. The first update marks generation in progress and
 * clears every error field, so errors from an earlier attempt do not show while waiting. On
 * success the returned categories become genre ids and the form fields are replaced; on failure
 * one of three error shapes is chosen by exception type.
 */
package app.story3

import android.content.Context
import app.story2.ApiError2
import app.story2.InsufficientDropsException
import app.story2.StoryApi
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.GenreId
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class ApplyGenresJob(
    private val repository: CreationViewModel,
    private val theme: String,
    private val outlineDirection: String?,
    private val context: Context?,
) {
    suspend fun run() {
        repository.mutableUiState.update {
            it.copy(
                isGeneratingStory = true,
                storyGenerationSuccess = false,
                storyGenerationErrorResId = null,
                storyGenerationErrorDrops = null,
                storyGenerationErrorMessage = null
            )
        }
        runCatching { StoryApi.generateStory(theme, outlineDirection) }
            .onSuccess { ai ->
                val normalizedGenres = ai.category
                    .mapNotNull { raw ->
                        val dynamicId = context?.let { GenreCatalog.normalizeToId(it, raw) }
                            ?: GenreCatalog.normalizeToId(raw)
                        // Categories that GenreId.fromRaw maps to null are dropped by mapNotNull,
                        // and duplicates collapse in the set.
                        GenreId.fromRaw(dynamicId)
                    }
                    .toSet()
                repository.mutableUiState.update {
                    // Generated characters go before the ones already in the form, which are kept;
                    // the initial scene text, preview and its error are cleared.
                    it.copy(
                        storyGenerationSuccess = true,
                        title = ai.title,
                        summary = ai.summary,
                        tagsText = ai.tags.joinToString(", "),
                        selectedGenres = normalizedGenres,
                        characters = ai.characters + it.characters,
                        initialSceneText = "",
                        initialSceneData = null,
                        initialSceneErrorResId = null,
                        isGeneratingStory = false,
                        storyGenerationErrorResId = null,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = null,
                    )
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                // The failure state is built from the value current at the update, so it
                // only changes the fields below and keeps any change made in between.
                repository.mutableUiState.update { when (error) {
                    is InsufficientDropsException -> it.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.drops_insufficient,
                        storyGenerationErrorDrops = error.required,
                        storyGenerationErrorMessage = null,
                    )
                    is ApiError2 -> it.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = null,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = error.messageDetail,
                    )
                    else -> it.copy(
                        isGeneratingStory = false,
                        storyGenerationErrorResId = R.string.creation_story_config_generate_fail,
                        storyGenerationErrorDrops = null,
                        storyGenerationErrorMessage = null,
                    )
                } }
            }
    }
}
