package app.story5

import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter

/** The character profile's state: loading, an error, the character's stories and the character. */
data class CharacterStoriesUiState(
    val isLoading: Boolean,
    val error: String?,
    val stories: List<DreamStory>,
    val character: StoryCharacter?,
)
