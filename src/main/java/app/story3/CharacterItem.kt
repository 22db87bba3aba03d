package app.story3

import com.obneren.mimel.core.models.domain.StoryCharacter

/** Sealed class for items; [Character] holds a [StoryCharacter]. */
sealed class CharacterItem() {
  /**
   * This is the only subtype, so a when over CharacterItem has just this case.
   */
  data class Character(val character: StoryCharacter) : CharacterItem()
}
