/*
 * Fetches the user's stories as available character groups for the UI state, setting the loading
 * flag and clearing availableCharactersError first; a failure only clears the loading flag,
 * keeping the old groups.
 */
package app.story3

import app.story2.StoryRepository2
import kotlinx.coroutines.flow.update

internal class LoadCharactersJob(private val repository: CreationViewModel) {
    suspend fun run() {
        repository.mutableUiState.update {
            it.copy(isLoadingAvailableCharacters = true, availableCharactersError = null)
        }
        runCatching { StoryRepository2.getUserStories() }
            .onSuccess { groups ->
                repository.mutableUiState.update {
                    it.copy(isLoadingAvailableCharacters = false, availableCharacterGroups = groups)
                }
            }
            .onFailure { repository.mutableUiState.update { it.copy(isLoadingAvailableCharacters = false) } }
    }
}
