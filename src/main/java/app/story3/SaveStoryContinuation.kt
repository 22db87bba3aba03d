package app.story3

import android.content.Context
import android.util.Log
import com.obneren.mimel.core.models.api.GenerateDramaScriptRequest
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.economy.MissionType
import com.obneren.mimel.core.models.enums.StoryVisibility
import app.story2.AnalyticsTracker
import app.story2.InvitationRepository
import app.story2.MimelApiClient
import app.story2.MissionRepository
import app.story2.StoryCoverUploader
import app.story2.StoryRepository
import app.character.decodeImageDataUrl
import kotlinx.coroutines.flow.update
import java.security.MessageDigest
import java.util.Date
import java.util.UUID

suspend fun saveStory(
    viewModel: CreationViewModel,
    draft: StoryEditorState,
    context: Context,
    storyKey: String,
) {
    viewModel._uiState.update { it.copy(isGeneratingStory = true, storyGenerationSuccessResId = null, storyGenerationErrorResId = null) }

    val now = Date()
    val storyId = draft.editingStoryId ?: viewModel.draftId
    val isEditing = draft.editingStoryId != null
    val existingStory = viewModel.story // Keep existing metadata for edits (stats, createdAt, drama script state)

    val rawPassword = draft.accessPassword.trim()
    val passwordHash = if (draft.visibility == StoryVisibility.Invitation && draft.isAccessPasswordEnabled) {
        if (rawPassword.isNotEmpty()) {
            MessageDigest.getInstance("SHA-256")
                .digest(rawPassword.toByteArray())
                .joinToString("") { "%02x".format(it) }
                .also { viewModel.lastError = it }
        } else {
            viewModel.lastError?.takeIf { it.isNotBlank() }
        }
    } else {
        viewModel.lastError = null; null
    }

    val isRemovingCover = draft.coverImageMarkedForDeletion

    // Upload new cover bytes; the save is aborted if the upload fails
    val coverImageUrl = if (isRemovingCover) {
        null
    } else {
        val dataUrl = draft.coverImageUrl
        val decodedBytes = if (dataUrl != null) decodeImageDataUrl(dataUrl) else null
        val bytesToUpload = viewModel.imageBytes ?: decodedBytes

        if (bytesToUpload != null) {
            runCatching { StoryCoverUploader.uploadStoryCover(storyId, bytesToUpload) }
                .getOrElse { error ->
                    Log.e("CreationViewModel", "Failed to upload cover image", error)
                    viewModel._uiState.update {
                        it.copy(
                            isGeneratingStory = false,
                            storyGenerationErrorResId = app.core.designsystem.R.string.story_save_error_image_upload
                        )
                    }
                    return
                }
        } else {
            dataUrl // might be null (no image) or some previously stored URL
        }
    }

    val updatedStory = DreamStory(
        id = storyId,
        title = draft.title,
        synopsis = draft.summary,
        introduction = draft.introduction.takeIf { it.isNotBlank() },
        language = storyKey,
        createdAt = existingStory?.createdAt ?: now,
        updatedAt = now,
        coverImageUrl = coverImageUrl,
        genres = viewModel.resolveGenres(context, draft.selectedGenres),
        tags = viewModel.parseCommaList(draft.tagsText),
        viewCount = existingStory?.viewCount ?: 0,
        likeCount = existingStory?.likeCount ?: 0,
        playCount = existingStory?.playCount ?: 0,
        isAdultGame = draft.isAdultContent,
        visibility = draft.visibility,
        accessPasswordHash = passwordHash,
        characters = draft.characters,
        initialSceneText = draft.initialSceneText.takeIf { it.isNotBlank() },
        initialSceneData = draft.initialSceneData,
        dramaScriptStatus = existingStory?.dramaScriptStatus ?: "none",
        dramaScriptGeneratedAt = existingStory?.dramaScriptGeneratedAt
    )

    val saveError = runCatching { StoryRepository.save(updatedStory) }.exceptionOrNull()
    if (saveError != null) {
        Log.e("CreationViewModel", "Failed to save story", saveError)
        viewModel._uiState.update {
            it.copy(
                isGeneratingStory = false,
                storyGenerationErrorResId = app.core.designsystem.R.string.story_save_error
            )
        }
        return
    }

    if (isRemovingCover) {
        runCatching { StoryCoverUploader.deleteStoryCover(storyId) }
    }

    if (draft.visibility == StoryVisibility.Invitation && draft.isAccessPasswordEnabled) {
        if (rawPassword.isNotEmpty()) {
            AnalyticsTracker.getPasswordPrefs(context).edit()
                .putString("story_password_$storyId", rawPassword).apply()
        }
    } else {
        AnalyticsTracker.getPasswordPrefs(context).edit()
            .remove("story_password_$storyId").apply()
    }

    viewModel.imageBytes = null
    viewModel.uploadedImageUrl = null

    if (isEditing) {
        when (draft.visibility) {
            StoryVisibility.Public -> runCatching { StoryRepository.publicStory(storyId) }
            StoryVisibility.Invitation -> runCatching { StoryRepository.invitationStory(storyId) }
            StoryVisibility.Private -> {
                runCatching { StoryRepository.invitationStory(storyId) }
                runCatching { StoryRepository.publicStory(storyId) }
            }
        }
    }

    // Generate invitation for invitation-only stories (create only, not for editing)
    var invitationId: String? = null
    if (!isEditing && draft.visibility == StoryVisibility.Invitation) {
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

    viewModel._uiState.update {
        it.copy(
            isGeneratingStory = false,
            storyGenerationSuccessResId = if (isEditing) app.core.designsystem.R.string.story_update_success else if (invitationId == null) app.core.designsystem.R.string.story_upload_success else null,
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
            isGeneratingCover = false,
            coverGenerationErrorResId = null,
            isGeneratingSummary = false,
            generatedTitle = null,
            generatedSummary = null,
            generatedIntroduction = null,
            summaryGenerationErrorResId = null,
            characters = emptyList(),
            initialSceneText = "",
            initialSceneData = null,
            isGeneratingInitialScene = false,
            initialSceneErrorResId = null,
            isGeneratingCharacter = false,
            isCharacterEditorOpen = false,
            editingCharacter = null,
            characterImageUrl = null,
            characterErrorResId = null
        )
    }
    viewModel.lastError = null

    viewModel.story = null
    viewModel.draftId = UUID.randomUUID().toString()
    viewModel.clearDraft()

}
