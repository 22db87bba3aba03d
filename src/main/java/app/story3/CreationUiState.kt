package app.story3

import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.StoryVisibility

/**
 * Immutable screen state; as a data class, each change is a copy with new values, and equality
 * compares every field.
 */
data class CreationUiState(
    val title: String,
    val summary: String,
    val introduction: String,
    val selectedGenres: Set<String>,
    val tagsText: String,
    val visibility: StoryVisibility,
    val isAccessPasswordEnabled: Boolean,
    val accessPassword: String,
    val isAdultContent: Boolean,
    val coverImageUrl: String?,
    val coverImageMarkedForDeletion: Boolean,
    val isUploadingCoverImage: Boolean,
    val coverUploadErrorResId: Int?,
    val isGeneratingCoverImage: Boolean,
    val coverImageGenerationSuccessDrops: Int?,
    val coverImageGenerationErrorResId: Int?,
    val coverImageGenerationErrorDrops: Int?,
    val coverImageGenerationErrorMessage: String?,
    val characters: List<StoryCharacter>,
    val userCharacters: List<StoryCharacter>,
    val isLoadingCharacters: Boolean,
    val initialSceneText: String,
    val initialSceneData: com.obneren.mimel.core.models.game.InitialSceneData?,
    val isGeneratingInitialScene: Boolean,
    val initialSceneErrorResId: Int?,
    val isLoadingStories: Boolean,
    val myStories: List<DreamStory>,
    val isGeneratingStory: Boolean,
    val storyGenerationSuccess: Boolean,
    val storyGenerationErrorResId: Int?,
    val storyGenerationErrorDrops: Int?,
    val storyGenerationErrorMessage: String?,
    val isSaving: Boolean,
    val successResId: Int?,
    val errorResId: Int?,
    val invitationCode: String?,
    val editingStoryId: String?,
)
