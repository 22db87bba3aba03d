package app.story3

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.story2.StoryRepository2
import com.obneren.mimel.R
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
import java.util.Locale
import java.util.UUID

/**
 * Holds the story editor's state. mutableUiState is public so helper classes such as
 * StoryImageUploader can update it directly.
 */
/** The same view model under the name the editor's job classes use. */
typealias CreationViewModel = DreamStoryViewModel

class DreamStoryViewModel : ViewModel() {
    val mutableUiState = MutableStateFlow(CreationUiState())
    /**
     * The same flow, exposed read-only for the UI.
     */
    val uiStateFlow: StateFlow<StoryEditorState> = mutableUiState
    val uiState: StateFlow<StoryEditorState> = mutableUiState

    /**
     * A new random id for each draft. resetDraft replaces it, so later uploads for a new story go
     * under a different id.
     */
    var draftId: String = UUID.randomUUID().toString()

    var story: DreamStory? = null
    var imageBytes: ByteArray? = null
    var uploadedImageUrl: String? = null
    /** The SHA-256 hex of the story's access password, as saved or loaded; null for none. */
    var accessPasswordHash: String? = null

    /** The story id for a new draft or the story being edited. */
    val storyId: String
        get() = mutableUiState.value.editingStoryId ?: draftId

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
        accessPasswordHash = null
        // Loaded user characters and a few session flags survive the reset.
        mutableUiState.update {
            // Loaded user characters, the loaded story list, isCreating and the last save's
            // outcome survive the reset.
            CreationUiState(
                successResId = it.successResId,
                createdInvitationId = it.createdInvitationId,
                userCharacters = it.userCharacters,
                isLoadingCharacters = it.isLoadingCharacters,
                isLoadingStories = it.isLoadingStories,
                myStories = it.myStories,
                isCreating = it.isCreating,
            )
        }
    }

    fun loadCharacters() {
        viewModelScope.launch {
            loadCharacterList()
        }
    }

    /**
     * Removes the character from the story's characters only, not from userCharacters.
     */
    fun removeCharacter(characterId: String) {
        mutableUiState.update { state ->
            state.copy(
                characters = state.characters.filterNot { it.characterId == characterId }
            )
        }
    }

    fun clearDraft() = resetDraft()

    /** Forgets the draft, also the one kept for restoreDraft. */
    fun discardDraft() {
        savedDraft = null
        resetDraft()
    }

    fun loadMyStories() {
        viewModelScope.launch { LoadCharactersJob(this@DreamStoryViewModel).run() }
    }

    /** My stories' create button: a fresh draft in the editor. */
    fun startNewStory() {
        resetDraft()
        mutableUiState.update { it.copy(isCreating = true) }
    }

    fun cancelNewStory() {
        mutableUiState.update { it.copy(isCreating = false) }
    }

    /** Opens the story through the app's story link (mimel://story/{id}), where play starts. */
    fun playStory(context: Context, story: DreamStory) {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("mimel://story/${story.storyId}"))
                .setPackage(context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Deletes the story being edited, then closes the editor. */
    fun deleteStory() {
        val id = mutableUiState.value.editingStoryId
        if (id == null) {
            discardDraft()
            cancelNewStory()
            return
        }
        viewModelScope.launch { deleteStoryNow(id) }
    }

    /** My stories' delete dialog. */
    fun deleteStory(story: DreamStory) {
        viewModelScope.launch { deleteStoryNow(story.storyId) }
    }

    suspend fun deleteStoryNow(storyId: String) {
        mutableUiState.update { it.copy(isDeleting = true) }
        val result = runCatching { StoryRepository2.deleteStory(storyId) }
        mutableUiState.update { state ->
            if (result.isSuccess) {
                state.copy(isDeleting = false, myStories = state.myStories.filterNot { it.storyId == storyId })
            } else {
                state.copy(isDeleting = false, errorResId = R.string.error_generic)
            }
        }
        if (result.isSuccess && mutableUiState.value.editingStoryId == storyId) {
            discardDraft()
            cancelNewStory()
        }
    }

    /** Saves the editor's story (see saveStory in SaveStoryContinuation.kt), then reloads My stories. */
    suspend fun saveStory(context: Context) {
        saveStory(this, mutableUiState.value, context, Locale.getDefault().language)
        if (mutableUiState.value.storyGenerationErrorResId == null) {
            LoadCharactersJob(this).run()
        }
    }

    /** Fills the editor from a theme with AI (ApplyGenresJob). */
    fun generateStory(context: Context, theme: String, direction: String?) {
        viewModelScope.launch { ApplyGenresJob(this@DreamStoryViewModel, theme, direction, context).run() }
    }

    fun setTitle(value: String) = mutableUiState.update { it.copy(title = value) }
    fun setSummary(value: String) = mutableUiState.update { it.copy(summary = value) }
    fun setIntroduction(value: String) = mutableUiState.update { it.copy(introduction = value) }
    fun setTagsText(value: String) = mutableUiState.update { it.copy(tagsText = value) }
    fun setAdultContent(value: Boolean) = mutableUiState.update { it.copy(isAdultContent = value) }
    fun setSceneDescription(value: String) = mutableUiState.update { it.copy(initialSceneText = value) }
    fun setPassword(value: String) = mutableUiState.update { it.copy(accessPassword = value) }
    fun setPasswordProtected(value: Boolean) = mutableUiState.update { it.copy(isAccessPasswordEnabled = value) }

    fun toggleGenre(genre: GenreId) = mutableUiState.update {
        it.copy(selectedGenres = if (genre in it.selectedGenres) it.selectedGenres - genre else it.selectedGenres + genre)
    }

    /** Only an invitation story keeps its password switch. */
    fun setVisibility(value: StoryVisibility) = mutableUiState.update {
        it.copy(
            visibility = value,
            isAccessPasswordEnabled = value == StoryVisibility.Invitation && it.isAccessPasswordEnabled
        )
    }

    fun clearError() = mutableUiState.update {
        it.copy(
            errorResId = null,
            errorMessage = null,
            successResId = null,
            storyGenerationErrorResId = null,
            storyGenerationErrorDrops = null,
            storyGenerationErrorMessage = null,
            coverUploadErrorResId = null,
            coverImageGenerationErrorResId = null,
            coverImageGenerationErrorDrops = null,
            coverImageGenerationErrorMessage = null,
            initialSceneErrorResId = null,
        )
    }

    fun removeCharacter(character: StoryCharacter) = removeCharacter(character.characterId)

    suspend fun uploadStoryCover(bytes: ByteArray) = StoryImageUploader(this, bytes).upload()

    /** Reads a picked or cropped picture and uploads it as the cover. */
    suspend fun uploadCover(context: Context, uri: Uri?) {
        if (uri != null) loadCoverBytes(context, uri, this)
    }

    /** Marks the cover for removal on save. */
    fun removeCover() {
        imageBytes = null
        uploadedImageUrl = null
        mutableUiState.update { it.copy(coverImageUrl = null, coverImageMarkedForDeletion = true) }
    }

    /** Clears the cover messages before a new picture is picked. */
    fun prepareCoverUpload(context: Context) = mutableUiState.update {
        it.copy(coverUploadErrorResId = null, coverImageGenerationErrorResId = null, coverImageGenerationErrorMessage = null)
    }

    /**
     * Generates a cover from the story and its characters' pictures. The result is kept as the
     * cover (a data URL, uploaded on save).
     */
    suspend fun generateCover(context: Context, composition: String? = null) {
        val state = mutableUiState.value
        val preview = kotlinx.coroutines.coroutineScope {
            LoadStoriesCoroutine(this@DreamStoryViewModel, state, context, state.characters.map { it.characterId }.toSet(), composition)
                .invoke(this)
        } ?: return
        imageBytes = preview.bytes
        uploadedImageUrl = null
        mutableUiState.update { it.copy(coverImageUrl = preview.dataUrl, coverImageMarkedForDeletion = false) }
    }

    fun generateInitialScene(context: Context) {
        viewModelScope.launch { CreateStoryJob(this@DreamStoryViewModel, mutableUiState.value, context).run() }
    }


    fun showError() {
        mutableUiState.update { it.copy(errorResId = R.string.error_generic) }
    }

    /**
     * Matches by characterId in both lists. An unknown id leaves both lists unchanged.
     */
    fun replaceCharacter(updated: StoryCharacter) {
        mutableUiState.update { state ->
            state.copy(
                characters = state.characters.map { existing ->
                    if (existing.characterId == updated.characterId) updated else existing
                },
                userCharacters = state.userCharacters.map { existing ->
                    if (existing.characterId == updated.characterId) updated else existing
                }
            )
        }
    }

    companion object {
        /** The draft an editor left unsaved (see onCleared). */
        @Volatile
        internal var savedDraft: SavedDraft? = null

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

    /** An editor left with unsaved work keeps its draft for the next editor of this process. */
    override fun onCleared() {
        val state = mutableUiState.value
        if (state.isCreating && state.title.isNotBlank()) {
            savedDraft = SavedDraft(draftId, story, accessPasswordHash, state)
        }
    }

    private suspend fun restoreDraft() {
        val draft = savedDraft ?: return
        savedDraft = null
        draftId = draft.draftId
        story = draft.story
        accessPasswordHash = draft.accessPasswordHash
        mutableUiState.update { draft.state.copy(userCharacters = it.userCharacters, myStories = it.myStories) }
    }

    private suspend fun loadCharacterList() {
        LoadListJob(this).run()
    }

    internal class SavedDraft(
        val draftId: String,
        val story: DreamStory?,
        val accessPasswordHash: String?,
        val state: CreationUiState,
    )
}
