package app.story5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Character selection before a story starts (route character-selection/{storyId}): loads the
 * story with its characters, preselects the character last played, and follows the drop balance.
 */
class GameViewModel : ViewModel() {
    internal val uiState = MutableStateFlow(CharacterSelectionUiState(true, null, null, null, null, null))
    val state: StateFlow<CharacterSelectionUiState> = uiState

    init {
        viewModelScope.launch { SessionCleanup(this@GameViewModel).invoke() }
    }

    fun loadStory(storyId: String) {
        viewModelScope.launch { ResolveCharacterAction(this@GameViewModel, storyId).invoke() }
    }

    fun selectCharacter(characterId: String) {
        uiState.update { it.copy(selectedCharacterId = characterId) }
    }
}
