/*
 * Holds one page of stories together with a totalHits count.
 */
package app.story5

import com.obneren.mimel.core.models.domain.DreamStory

data class StoryPage(
    val stories: List<DreamStory>,
    val totalHits: Int
)
