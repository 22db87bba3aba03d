/*
 * Builds a DreamStory from the editor input and asks MimelApiClient for an initial-scene preview,
 * recording progress and outcome in the view model's UI state. It first sets isGeneratingInitialScene and clears
 * the old error, then builds the story, then makes one call whose success and failure branches
 * both clear isGeneratingInitialScene.
 */
package app.story3

import android.content.Context
import app.story2.MimelApiClient
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.DreamStory
import java.util.Date
import kotlinx.coroutines.flow.update

internal class CreateStoryJob(
    private val repository: CreationViewModel,
    private val input: StoryEditorState,
    private val context: Context,
) {
    suspend fun run() {
        repository.mutableUiState.update {
            it.copy(isGeneratingInitialScene = true, initialSceneErrorResId = null)
        }
        // With no signed-in user the author id becomes an empty string rather than null.
        val authorId = UserSession.getCurrentUserId().orEmpty()
        // A story already being edited keeps its own id; otherwise the draft id is used.
        val storyId = repository.mutableUiState.value.editingStoryId ?: repository.draftId
        val story = DreamStory(
            storyId = storyId,
            title = input.title,
            summary = input.summary,
            uid = authorId,
            createdAt = Date(),
            updatedAt = Date(),
            category = DreamStoryViewModel.genreDisplayNames(context, input.selectedGenres),
            tags = DreamStoryViewModel.parseCommaList(input.tagsText),
            isAdultContent = input.isAdultContent,
            visibility = input.visibility,
            characters = input.characters,
            introduction = input.introduction.takeIf { v -> !v.isNullOrBlank() },
            initialSceneText = input.initialSceneText
        )

        // Exceptions from the preview call are caught here, so run does not throw from it.
        runCatching { MimelApiClient.generateInitialScenePreview(story, input.initialSceneText) }
            .onSuccess { preview ->
                repository.mutableUiState.update {
                    it.copy(initialSceneData = preview, isGeneratingInitialScene = false, initialSceneErrorResId = null)
                }
            }
            .onFailure { error ->
                repository.mutableUiState.update {
                    // String resource id of the preview failure message
                    it.copy(isGeneratingInitialScene = false, initialSceneErrorResId = 2131886601)
                }
            }
    }
}
