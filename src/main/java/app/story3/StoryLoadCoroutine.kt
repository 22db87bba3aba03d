/*
 * Loads one story by id into the edit-form state of DreamStoryViewModel. run first marks loading
 * and clears earlier messages, then asks StoryRepository2 for the story. An error or a missing
 * story ends the load with an error in the UI state. On success it resets the view model's pending
 * image and draft fields and works out whether a saved access password can be prefilled. Finally
 * it copies the story's fields into the UI state in one update, clearing the loading, upload,
 * generation and message flags.
 */
package app.story3

import android.content.Context
import app.story2.AnalyticsTracker
import app.story2.StoryRepository2
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.GenreId
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class StoryLoadCoroutine(
    private val viewModel: DreamStoryViewModel,
    private val context: Context,
    private val storyId: String
) {
    suspend fun run() {
        viewModel.mutableUiState.update {
            it.copy(
                isLoadingStories = true,
                successResId = null,
                errorResId = null,
                errorMessage = null
            )
        }
        // A null result is reported as not found; a thrown error is reported with its message.
        val story = try {
            StoryRepository2.getStory(storyId)
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general catch, so a cancelled load stops instead
            // of being shown as an error.
            throw e
        } catch (e: Exception) {
            viewModel.mutableUiState.update {
                it.copy(
                    isLoadingStories = false,
                    errorMessage = e.localizedMessage ?: e.toString()
                )
            }
            return
        }
        if (story == null) {
            viewModel.mutableUiState.update {
                it.copy(
                    isLoadingStories = false,
                    errorResId = R.string.error_not_found
                )
            }
            return
        }

        viewModel.story = story
        // Image bytes and the uploaded URL are reset to null, so nothing from an earlier edit
        // carries over to this story.
        viewModel.imageBytes = null
        viewModel.uploadedImageUrl = null
        viewModel.draftId = story.storyId

        // Restore the password settings for invitation-only stories
        val needsPassword = story.visibility == StoryVisibility.Invitation
            && !story.accessPasswordHash.isNullOrBlank()
        var storedPassword = ""
        if (needsPassword) {
            viewModel.accessPasswordHash = story.accessPasswordHash
            // The password is looked up under a key for each story id, such as story_password_42
            // for id 42; a missing entry reads as empty.
            val prefs = with(AnalyticsTracker) { context.passwordPrefs }
            storedPassword = prefs.getString("story_password_${story.storyId}", null) ?: ""
            if (storedPassword.isNotBlank()) {
                // This is the SHA-256 of the UTF-8 bytes, written as two lowercase hex digits per
                // byte, so it matches only a hash stored in that same form.
                val hash = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(storedPassword.toByteArray())
                    .joinToString("") { "%02x".format(it) }
                // Prefill the stored password only if it still matches the story's hash
                if (hash != story.accessPasswordHash) storedPassword = ""
            } else {
                storedPassword = ""
            }
        } else {
            // Stories that are not invitation-only, or that have no hash, clear the hash and leave
            // the password field empty with the password switch off.
            viewModel.accessPasswordHash = null
        }

        // Each category tag is normalized to a genre id; tags that GenreId.fromRaw rejects are
        // dropped, and repeats collapse in the set.
        viewModel.mutableUiState.update {
            it.copy(
                title = story.title,
                summary = story.summary,
                introduction = story.introduction ?: "",
                selectedGenres = story.category
                    .map { tag -> GenreCatalog.normalizeToId(context, tag) }
                    .mapNotNull { raw -> GenreId.fromRaw(raw) }
                    .toSet(),
                tagsText = story.tags.joinToString(", "),
                visibility = story.visibility,
                isAccessPasswordEnabled = needsPassword,
                accessPassword = storedPassword,
                isAdultContent = story.isAdultContent,
                coverImageUrl = story.coverImageUrl,
                coverImageMarkedForDeletion = false,
                isUploadingCoverImage = false,
                coverUploadErrorResId = null,
                isGeneratingCoverImage = false,
                coverImageGenerationErrorResId = null,
                coverImageGenerationErrorMessage = null,
                characters = story.characters,
                initialSceneText = story.initialSceneText ?: "",
                initialSceneData = story.initialSceneData,
                isSaving = false,
                isLoadingStories = false,
                successResId = null,
                errorResId = null,
                errorMessage = null,
                createdInvitationId = null,
                editingStoryId = story.storyId
            )
        }
    }
}
