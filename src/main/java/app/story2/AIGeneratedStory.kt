/*
 * Groups a story's title, summary, category and tag lists with its StoryCharacter entries.
 */
package app.story2

import com.obneren.mimel.core.models.domain.StoryCharacter

data class AIGeneratedStory(
    val title: String,
    val summary: String,
    val category: List<String>,
    val tags: List<String>,
    val characters: ArrayList<StoryCharacter>
)
