/*
 * Loads up to 200 of the creator's characters into the UI state, setting isLoadingList around the
 * call; on failure the previous list stays and no error is recorded.
 */
package app.story3

import app.story2.CharacterRepository
import kotlinx.coroutines.flow.update

internal class LoadListJob(private val repository: CreationViewModel) {
    suspend fun run() {
        repository.mutableUiState.update { it.copy(isLoadingCharacters = true) }
        runCatching { CharacterRepository.loadCreatorCharacters(limit = 200) }
            .onSuccess { list ->
                repository.mutableUiState.update { it.copy(userCharacters = list, isLoadingCharacters = false) }
            }
            .onFailure {
                repository.mutableUiState.update {
                    it.copy(isLoadingCharacters = false)
                }
            }
    }
}
