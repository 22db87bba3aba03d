/*
 * Builds a DreamStory from the editor input and asks MimelApiClient for an initial-scene preview,
 * recording progress and outcome in the view model's UI state. It first sets isSaving and clears
 * the old error, then builds the story, then makes one call whose success and failure branches
 * both clear isSaving.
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
            it.copy(isSaving = true, initialSceneErrorRes = null)
        }
        // With no signed-in user the author id becomes an empty string rather than null.
        val authorId = UserSession.currentUserId().orEmpty()
        // A story already being edited keeps its own id; otherwise the draft id is used.
        val storyId = repository.mutableUiState.value.editingStoryId ?: repository.draftId
        val story = DreamStory(
            id = storyId,
            title = input.title,
            description = input.summary,
            createdBy = authorId,
            createdAt = Date(),
            updatedAt = Date(),
            category = repository.genreDisplayNames(context, input.selectedGenres),
            tags = repository.parseCommaList(input.tagsText),
            isAdultContent = input.isAdultContent,
            visibility = input.visibility,
            characters = input.characters,
            introduction = input.introduction.takeIf { v -> !v.isNullOrBlank() },
            locale = input.initialSceneText
        )

        // Exceptions from the preview call are caught here, so run does not throw from it.
        runCatching { MimelApiClient.generateInitialScenePreview(story, input.initialSceneText) }
            .onSuccess { preview ->
                repository.mutableUiState.update {
                    it.copy(initialScenePreview = preview, isSaving = false, initialSceneErrorRes = null)
                }
            }
            .onFailure { error ->
                repository.mutableUiState.update {
                    // String resource id of the preview failure message
                    it.copy(isSaving = false, initialSceneErrorRes = 2131886601)
                }
            }
    }
}
