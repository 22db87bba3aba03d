package app.story5

import com.obneren.mimel.core.models.domain.StoryCharacter

/** The search screen's result tabs. */
enum class SearchTab { STORIES, CHARACTERS }

/** Characters by display name, or by name where the display name is blank. */
val CharacterOrder: Comparator<StoryCharacter> = compareBy { it.displayName.ifBlank { it.name } }
