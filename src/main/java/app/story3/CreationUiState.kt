/*
 * Holds every field the story editor reads as one immutable snapshot, so any change is made by
 * copying it with new values. The defaults describe an empty private story with no cover,
 * characters or scene, and with no work in progress. Fields are grouped by task. Each task has a
 * flag for work underway and an optional resource id or server message for its errors. The
 * generation tasks also carry an optional drops count reported on success or failure.
 */
package app.story3

import com.obneren.mimel.core.models.GenreId
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.StoryVisibility
import com.obneren.mimel.core.models.game.InitialSceneData

/** The editor's state under the name DreamStoryViewModel's callers use for it. */
typealias StoryEditorState = CreationUiState

/**
 * As a data class, its equality and copy cover all constructor fields. Two states with the same
 * values compare equal, and a copy changes only the fields named in the call.
 */
data class CreationUiState(
    val title: String = "",
    val summary: String = "",
    val introduction: String = "",
    val selectedGenres: Set<GenreId> = emptySet(),
    val tagsText: String = "",
    val visibility: StoryVisibility = StoryVisibility.Private,
    val isAccessPasswordEnabled: Boolean = false,
    val accessPassword: String = "",
    val isAdultContent: Boolean = false,
    val coverImageUrl: String? = null,
    val coverImageMarkedForDeletion: Boolean = false,
    val isUploadingCoverImage: Boolean = false,
    val coverUploadErrorResId: Int? = null,
    val isGeneratingCoverImage: Boolean = false,
    val coverImageGenerationSuccessDrops: Int? = null,
    val coverImageGenerationErrorResId: Int? = null,
    val coverImageGenerationErrorDrops: Int? = null,
    val coverImageGenerationErrorMessage: String? = null,
    val characters: List<StoryCharacter> = emptyList(),
    val userCharacters: List<StoryCharacter> = emptyList(),
    val isLoadingCharacters: Boolean = false,
    val initialSceneText: String = "",
    val initialSceneData: InitialSceneData? = null,
    val isGeneratingInitialScene: Boolean = false,
    val initialSceneErrorResId: Int? = null,
    val isLoadingStories: Boolean = false,
    val myStories: List<DreamStory> = emptyList(),
    val isGeneratingStory: Boolean = false,
    val storyGenerationSuccess: Boolean = false,
    val storyGenerationErrorResId: Int? = null,
    val storyGenerationErrorDrops: Int? = null,
    val storyGenerationErrorMessage: String? = null,
    val isSaving: Boolean = false,
    val successResId: Int? = null,
    val errorResId: Int? = null,
    val invitationCode: String? = null,
    val editingStoryId: String? = null,
    /** Set after a new invitation story is saved: the id of its invitation code. */
    val createdInvitationId: String? = null,
    /** True while My stories' create dialog holds the editor. */
    val isCreating: Boolean = false,
    val isDeleting: Boolean = false,
    /** A server message shown in place of errorResId. */
    val errorMessage: String? = null,
) {
    // The spellings StoryComposeUtils' story library reads.
    val isGenerating: Boolean get() = isGeneratingStory
    // Both getters are computed from stored flags, so they add no state of their own and take no
    // part in equals or copy.
    val isLoading: Boolean get() = isLoadingStories
}
