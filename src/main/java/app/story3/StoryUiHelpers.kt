package app.story3

import com.obneren.mimel.core.models.domain.StoryCharacter

object StoryUiHelpers {
    /** One relationship value, "name:intensity:flag:text"; a whole intensity is written without decimals. */
    fun relationshipValue(name: String, intensity: Float, flag: Boolean, text: String): String {
        val level = if (intensity % 1f == 0f) intensity.toInt().toString() else intensity.toString()
        return "$name:$level:$flag:$text"
    }

    /**
     * Sets the relationship of the story's character at [slot] towards [characterId]. An
     * out-of-range slot changes nothing.
     */
    fun updateCharacterRelationship(
        viewModel: DreamStoryViewModel,
        slot: Int,
        characterId: String,
        name: String,
        intensity: Float,
        flag: Boolean,
        text: String,
    ) {
        val target: StoryCharacter = viewModel.uiStateFlow.value.characters.getOrNull(slot) ?: return
        val value = relationshipValue(name, intensity, flag, text)
        viewModel.replaceCharacter(target.copy(relationships = target.relationships.orEmpty() + (characterId to value)))
    }
}
