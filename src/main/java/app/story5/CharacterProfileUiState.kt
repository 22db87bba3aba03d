/*
 * Immutable profile screen state: loading flag, optional character, related stories and an
 * optional error.
 */
package app.story5

import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter

data class CharacterProfileUiState(
    val isLoading: Boolean,
    val character: StoryCharacter?,
    val relatedStories: List<DreamStory>,
    val errorMessage: String?,
)
