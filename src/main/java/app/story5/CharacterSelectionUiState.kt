package app.story5

import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.economy.DropBalance

/**
 * Each nullable field may be null independently, and no defaults are given.
 */
data class CharacterSelectionUiState(
    val isLoading: Boolean,
    val story: DreamStory?,
    val selectedCharacterId: String?,
    val inProgressCharacterId: String?,
    val balance: DropBalance?,
    val errorMessage: String?
)
