/*
 * Loads a story into the game view model's uiState and picks which character is selected. It shows
 * loading, fetches the story, translates it, then checks the saved session for a character the
 * user was already playing. It writes one final state update, or an error if no story was found.
 */
package app.story5

import app.story2.GameSessionRepository
import app.story2.StoryRepository
import app.story2.StoryTranslator
import app.story2.UserSession
import kotlinx.coroutines.flow.update
import kotlin.coroutines.cancellation.CancellationException

class ResolveCharacterAction(
    private val viewModel: GameViewModel,
    private val storyId: String,
) {
    suspend operator fun invoke() {
        viewModel.uiState.update { it.copy(isLoading = true, errorMessage = null) }

        val userId = UserSession.getCurrentUserId()
        // The user's copy of the story is tried first, the shared story only when that yields nothing.
        val cached = runCatching {
            (if (!userId.isNullOrBlank()) {
                StoryRepository.fetchUserStory(storyId = storyId, uid = userId)
            } else {
                null
            }) ?: StoryRepository.fetchStory(storyId)
        }.onFailure { if (it is CancellationException) throw it }.getOrNull()

        // A fetch that throws counts the same as one that finds nothing, because runCatching turns
        // both into null; cancellation is passed on instead.
        if (cached == null) {
            viewModel.uiState.update { it.copy(isLoading = false, errorMessage = "Story not found") }
            return
        }

        val sourceCharacters = cached.characters
        // If translation fails, the untranslated story and characters are used, so the screen
        // still loads.
        val (localizedStory, localizedCharacters) = runCatching {
            StoryTranslator.translateStoryBundle(
                storyId = storyId,
                story = cached,
                characters = sourceCharacters,
            )
        }.getOrElse {
            cached to sourceCharacters
        }

        // The session is only checked for a signed-in user. A lookup failure counts the same as
        // having no session.
        val inProgress = if (!userId.isNullOrBlank()) {
            runCatching {
                GameSessionRepository.getSession(storyId)?.lastInteractedCharacterId
            }.getOrNull()
        } else {
            null
        }
        // With no session and characters [a, b], a is selected. With no characters either, the
        // selection stays null. inProgressCharacterId keeps only the session value.
        val selected = inProgress ?: localizedCharacters.firstOrNull()?.characterId

        viewModel.uiState.update {
            it.copy(
                isLoading = false,
                story = localizedStory.copy(characters = localizedCharacters),
                selectedCharacterId = selected,
                inProgressCharacterId = inProgress,
            )
        }
    }
}
