package app.story3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.GenreCatalog
import com.obneren.mimel.core.models.GenreId
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Holds the story editor's state. mutableUiState is public so helper classes such as
 * StoryImageUploader can update it directly.
 */
class DreamStoryViewModel : ViewModel() {
    val mutableUiState = MutableStateFlow(
        StoryEditorState(
            title = "",
            summary = "",
            introduction = "",
            selectedGenres = emptySet(),
            tagsText = "",
            visibility = StoryVisibility.Private,
            isPasswordEnabled = false,
            accessPassword = "",
            isSaving = false,
            coverImageUrl = null,
            coverImageMarkedForDeletion = false,
            isUploadingCover = false,
            errorResId = null,
            isSaved = false,
            coverCropLeft = null,
            coverCropTop = null,
            coverCropRight = null,
            coverCropBottom = null,
            characters = emptyList(),
            userCharacters = emptyList(),
            isLoadingCharacters = false,
            characterSearchQuery = "",
            characterLoadError = null,
            isCharacterPickerVisible = false,
            pendingCharacterId = null,
            isCreatingCharacter = false,
            availableTags = emptyList(),
            isPublishing = false,
            isDeleting = false,
            publishErrorMessage = null,
            publishedStoryId = null,
            deleteErrorMessage = null,
            isEditMode = false,
            selectedCharacterId = null,
            selectedCharacterName = null,
            characterToDelete = null,
            editingStoryId = null
        )
    )
    /**
     * The same flow, exposed read-only for the UI.
     */
    val uiStateFlow: StateFlow<StoryEditorState> = mutableUiState

    /**
     * A new random id for each draft. resetDraft replaces it, so later uploads for a new story go
     * under a different id.
     */
    var draftId: String = UUID.randomUUID().toString()
        private set

    var story: DreamStory? = null
    var imageBytes: ByteArray? = null
    var uploadedImageUrl: String? = null
    var lastError: String? = null

    /**
     * Loading characters and restoring the draft run as separate coroutines, so neither waits for
     * the other.
     */
    init {
        loadCharacters()
        viewModelScope.launch {
            restoreDraft()
        }
    }

    fun resetDraft() {
        draftId = UUID.randomUUID().toString()
        story = null
        imageBytes = null
        uploadedImageUrl = null
        lastError = null
        // Loaded user characters and a few session flags survive the reset.
        mutableUiState.update {
            // Fields left out here keep their values: userCharacters, isLoadingCharacters,
            // isCreatingCharacter, availableTags and isEditMode.
            it.copy(
                title = "",
                summary = "",
                introduction = "",
                selectedGenres = emptySet(),
                tagsText = "",
                visibility = StoryVisibility.Private,
                isPasswordEnabled = false,
                accessPassword = "",
                isSaving = false,
                coverImageUrl = null,
                coverImageMarkedForDeletion = false,
                isUploadingCover = false,
                errorResId = null,
                isSaved = false,
                coverCropLeft = null,
                coverCropTop = null,
                coverCropRight = null,
                coverCropBottom = null,
                characters = emptyList(),
                characterSearchQuery = "",
                characterLoadError = null,
                isCharacterPickerVisible = false,
                pendingCharacterId = null,
                isPublishing = false,
                isDeleting = false,
                publishErrorMessage = null,
                publishedStoryId = null,
                deleteErrorMessage = null,
                selectedCharacterId = null,
                selectedCharacterName = null,
                characterToDelete = null,
                editingStoryId = null
            )
        }
    }

    fun loadCharacters() {
        viewModelScope.launch {
            loadCharacterList()
        }
    }

    /**
     * Removes the character from the story's characters only, not from userCharacters. The
     * selection is cleared even when no id matched.
     */
    fun removeCharacter(characterId: String) {
        mutableUiState.update { state ->
            state.copy(
                characters = state.characters.filterNot { it.characterId == characterId },
                selectedCharacterId = null,
                selectedCharacterName = null
            )
        }
    }

    fun showError() {
        mutableUiState.update { it.copy(errorResId = R.string.error_generic) }
    }

    /**
     * Matches by characterId in both lists. An unknown id leaves both lists unchanged but still
     * clears the selection.
     */
    fun replaceCharacter(updated: StoryCharacter) {
        mutableUiState.update { state ->
            state.copy(
                characters = state.characters.map { existing ->
                    if (existing.characterId == updated.characterId) updated else existing
                },
                userCharacters = state.userCharacters.map { existing ->
                    if (existing.characterId == updated.characterId) updated else existing
                },
                selectedCharacterId = null,
                selectedCharacterName = null
            )
        }
    }

    companion object {
        /**
         * Example: " a, b,,a , " gives ["a", "b"]. Parts are trimmed, blanks are dropped and the
         * first occurrence is kept. Empty input yields an empty list.
         */
        fun parseCommaList(input: String): List<String> {
            return input
                .split(",")
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()
        }

        /**
         * Names come out in the set's iteration order.
         */
        fun genreDisplayNames(context: Context, genres: Set<GenreId>): List<String> {
            return genres.map { GenreCatalog.displayName(context, it) }
        }
    }

    private suspend fun restoreDraft() {
    }

    private suspend fun loadCharacterList() {
    }
}
