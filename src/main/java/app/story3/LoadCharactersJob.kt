/*
 * Fetches the user's stories (users/{uid}/stories) into myStories, setting the loading flag
 * around the call; a failure only clears the loading flag, keeping the old list.
 */
package app.story3

import app.story2.StoryRepository2
import kotlinx.coroutines.flow.update

internal class LoadCharactersJob(private val repository: CreationViewModel) {
    suspend fun run() {
        repository.mutableUiState.update {
            it.copy(isLoadingStories = true)
        }
        runCatching { StoryRepository2.getUserStories() }
            .onSuccess { groups ->
                repository.mutableUiState.update {
                    it.copy(isLoadingStories = false, myStories = groups)
                }
            }
            .onFailure { repository.mutableUiState.update { it.copy(isLoadingStories = false) } }
    }
}
