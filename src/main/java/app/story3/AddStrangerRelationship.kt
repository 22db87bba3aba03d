/*
 * A callback that adds a relationship from the character at index to the given character, then
 * always calls next. An out-of-range index changes nothing, and an existing entry for the same id
 * is overwritten.
 */
package app.story3

import com.obneren.mimel.core.models.domain.StoryCharacter

internal class AddStrangerRelationship(
    private val repository: CreationViewModel,
    private val index: Int,
    private val character: StoryCharacter,
    private val next: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        val selectedCharacterId = character.characterId
        val characters = repository.uiStateFlow.value.characters
        val target = characters.getOrNull(index) ?: return next()
        val updatedRelationships = target.relationships.orEmpty() + (selectedCharacterId to "stranger:0:false:")
        repository.replaceCharacter(target.copy(relationships = updatedRelationships))
        next()
    }
}
