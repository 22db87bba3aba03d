/*
 * Saves the story draft from the creation screen. It marks the UI as saving, derives the password
 * hash and the cover URL, and writes a DreamStory through StoryRepository2. Then it runs the
 * follow-up steps and resets the editor. A failed cover upload or a failed main save stops the
 * flow with isSaving false and an error resource. The later steps are wrapped in runCatching, so
 * their failures are dropped. The view model fields accessPasswordHash, imageBytes,
 * uploadedImageUrl, story and draftId are read at the start and then cleared or replaced at the
 * end.
 */
package app.story3

import android.content.Context
import android.util.Log
import com.obneren.mimel.core.models.api.GenerateDramaScriptRequest
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.economy.MissionType
import com.obneren.mimel.core.models.enums.StoryVisibility
import app.story2.AnalyticsTracker
import app.story2.MimelApiClient
import app.story2.MissionRepository
import app.story2.StoryCoverUploader
import app.story2.StoryRepository2
import com.obneren.mimel.R
import app.character.decodeImageDataUrl
import kotlinx.coroutines.flow.update
import java.security.MessageDigest
import java.util.Date
import java.util.UUID

/**
 * storyKey is only passed to InvitationRepository.create, and context is only used to reach the
 * password preferences.
 */
suspend fun saveStory(
    viewModel: CreationViewModel,
    draft: StoryEditorState,
    context: Context,
    storyKey: String,
) {
    // Clears any earlier success or error resource, so the outcome of this save is the only
    // message set.
    viewModel.mutableUiState.update { it.copy(isSaving = true, successResId = null, errorResId = null) }

    val now = Date()
    // A new story takes the view model's draftId, and that same id keys the cover upload, the
    // password preference and the invitation.
    val storyId = draft.editingStoryId ?: viewModel.draftId
    val isEditing = draft.editingStoryId != null
    val existingStory = viewModel.story // Keep existing metadata for edits (stats, createdAt, drama script state)

    val rawPassword = draft.accessPassword.trim()
    // A hash is kept only for Invitation visibility with the password enabled. Typed text is
    // hashed with SHA-256 into 64 lowercase hex characters and cached. An empty field reuses the
    // cached hash, so an edit without retyping keeps the old password, while a blank cache gives
    // null. Any other visibility clears the cache.
    val passwordHash = if (draft.visibility == StoryVisibility.Invitation && draft.isAccessPasswordEnabled) {
        if (rawPassword.isNotEmpty()) {
            MessageDigest.getInstance("SHA-256")
                .digest(rawPassword.toByteArray())
                .joinToString("") { "%02x".format(it) }
                .also { viewModel.accessPasswordHash = it }
        } else {
            viewModel.accessPasswordHash?.takeIf { it.isNotBlank() }
        }
    } else {
        viewModel.accessPasswordHash = null; null
    }

    val isRemovingCover = draft.coverImageMarkedForDeletion

    // Upload new cover bytes; the save is aborted if the upload fails
    val coverImageUrl = if (isRemovingCover) {
        null
    } else {
        val dataUrl = draft.coverImageUrl
        val decodedBytes = if (dataUrl != null) decodeImageDataUrl(dataUrl) else null
        // Bytes held in the view model win over bytes decoded from the draft's data URL.
        val bytesToUpload = viewModel.imageBytes ?: decodedBytes

        if (bytesToUpload != null) {
            runCatching { StoryCoverUploader.uploadStoryCover(storyId, bytesToUpload) }
                .getOrElse { error ->
                    Log.e("CreationViewModel", "Failed to upload cover image", error)
                    viewModel.mutableUiState.update {
                        it.copy(
                            isSaving = false,
                            errorResId = R.string.story_save_error_image_upload
                        )
                    }
                    return
                }
        } else {
            dataUrl // might be null (no image) or some previously stored URL
        }
    }

    // Counts, createdAt and the drama script fields are carried over from the existing story. A
    // new story starts with zero counts, createdAt equal to updatedAt, and the status "none".
    val updatedStory = DreamStory(
        storyId = storyId,
        title = draft.title,
        summary = draft.summary,
        introduction = draft.introduction.takeIf { it.isNotBlank() },
        uid = StoryRepository2.requireUserId(),
        createdAt = existingStory?.createdAt ?: now,
        updatedAt = now,
        coverImageUrl = coverImageUrl,
        category = draft.selectedGenres.map { it.rawValue },
        tags = DreamStoryViewModel.parseCommaList(draft.tagsText),
        viewCount = existingStory?.viewCount ?: 0,
        likeCount = existingStory?.likeCount ?: 0,
        playCount = existingStory?.playCount ?: 0,
        isAdultContent = draft.isAdultContent,
        visibility = draft.visibility,
        accessPasswordHash = passwordHash,
        characters = draft.characters,
        initialSceneText = draft.initialSceneText.takeIf { it.isNotBlank() },
        initialSceneData = draft.initialSceneData,
        dramaScriptStatus = existingStory?.dramaScriptStatus ?: "none",
        dramaScriptGeneratedAt = existingStory?.dramaScriptGeneratedAt
    )

    // A failure here returns before anything resets, so the draft fields stay filled and the user
    // can retry.
    val saveError = runCatching { StoryRepository2.saveStory(updatedStory) }.exceptionOrNull()
    if (saveError != null) {
        Log.e("CreationViewModel", "Failed to save story", saveError)
        viewModel.mutableUiState.update {
            it.copy(
                isSaving = false,
                errorResId = R.string.story_save_error
            )
        }
        return
    }

    // The old covers are deleted only after the record is saved, and a failed delete is ignored.
    if (isRemovingCover) {
        runCatching { StoryCoverUploader.deleteStoryCovers(storyId) }
    }

    // The typed password is stored locally under story_password_ plus the story id. An empty field
    // leaves any stored value, and every other case removes it.
    if (draft.visibility == StoryVisibility.Invitation && draft.isAccessPasswordEnabled) {
        if (rawPassword.isNotEmpty()) {
            with(AnalyticsTracker) { context.passwordPrefs }.edit()
                .putString("story_password_$storyId", rawPassword).apply()
        }
    } else {
        with(AnalyticsTracker) { context.passwordPrefs }.edit()
            .remove("story_password_$storyId").apply()
    }

    viewModel.imageBytes = null
    viewModel.uploadedImageUrl = null

    // On edit, the copies for visibilities the story no longer has are removed. Public drops the
    // invitation copy, Invitation drops the public copy, and other values drop both. Each delete
    // fails on its own.
    if (isEditing) {
        when (draft.visibility) {
            StoryVisibility.Public -> runCatching { StoryRepository2.deleteInvitationStory(storyId) }
            StoryVisibility.Invitation -> runCatching { StoryRepository2.deletePublicStory(storyId) }
            else -> {
                runCatching { StoryRepository2.deleteInvitationStory(storyId) }
                runCatching { StoryRepository2.deletePublicStory(storyId) }
            }
        }
    }

    // Generate invitation for invitation-only stories (create only, not for editing)
    var invitationId: String? = null
    if (!isEditing && draft.visibility == StoryVisibility.Invitation) {
        // If creation throws, invitationId stays null.
        invitationId = runCatching { InvitationRepository.create(storyId, storyKey).id }.getOrNull()
    }

    // Track mission progress for story creation (only on first create)
    if (!isEditing) {
        runCatching { MissionRepository.trackProgress(MissionType.STORY_CREATION.key) }
    }
    // Track mission progress for story publish (only when the story becomes public)
    if (draft.visibility == StoryVisibility.Public && existingStory?.visibility != StoryVisibility.Public) {
        runCatching { MissionRepository.trackProgress(MissionType.STORY_PUBLISH.key) }
    }

    // Request server-side drama script generation; the result is ignored
    if (!isEditing) {
        runCatching {
            MimelApiClient.generateDramaScript(
                GenerateDramaScriptRequest(storyId, 25, "medium", null)
            )
        }
    }

    viewModel.mutableUiState.update {
        it.copy(
            isSaving = false,
            successResId = if (isEditing) R.string.story_update_success else if (invitationId == null) R.string.story_upload_success else null,
            createdInvitationId = invitationId,
            editingStoryId = null,
            title = "",
            summary = "",
            introduction = "",
            selectedGenres = emptySet(),
            tagsText = "",
            isAdultContent = false,
            visibility = StoryVisibility.Private,
            isAccessPasswordEnabled = false,
            accessPassword = "",
            coverImageUrl = null,
            coverImageMarkedForDeletion = false,
            isGeneratingCoverImage = false,
            coverImageGenerationErrorResId = null,
            characters = emptyList(),
            initialSceneText = "",
            initialSceneData = null,
            isGeneratingInitialScene = false,
            initialSceneErrorResId = null,
        )
    }
    viewModel.accessPasswordHash = null

    // Clearing the story and issuing a new draftId makes the next save a fresh create with its own
    // id.
    viewModel.story = null
    viewModel.draftId = UUID.randomUUID().toString()
    viewModel.clearDraft()

}
