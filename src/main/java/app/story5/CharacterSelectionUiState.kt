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
) {
    // The names StoryComposeUtils.StoryStartScreen reads.
    val dropBalance: DropBalance? get() = balance
    val highlightedCharacterId: String? get() = inProgressCharacterId

    /** True while the balance is not known yet, so a slow balance read never blocks a start. */
    val canAffordStory: Boolean get() = balance == null || balance.balance >= STORY_START_DROPS

    companion object {
        /** Drops a story start needs: the chat's per-message cost, as nothing else names one. */
        const val STORY_START_DROPS = 10
    }
}
