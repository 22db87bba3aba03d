/*
 * Logs a character detail view from the current profile state, pairing the character with the
 * first related story's title. Nothing is logged unless both exist and the name and title are
 * still non-empty after trimming.
 */
package app.story5

import android.os.Bundle
import app.story2.AnalyticsTracker

internal class CharacterDetailLogger(private val current: CharacterStoriesUiState) {
    fun log() {
        val character = current.character
        val sampleStory = current.stories.firstOrNull()

        if (character != null && sampleStory != null) {
            val sampleStoryTitle: String? = sampleStory.title
            if (sampleStoryTitle != null) {
                // A blank display name falls back to name. For example, "  " uses name, while "
                // Fox " is kept and trimmed to "Fox" below.
                val privateDisplayName = character.displayName.takeIf { it.isNotBlank() } ?: character.name
                val sampleCharacterName = privateDisplayName.trim().takeIf { it.isNotEmpty() }
                if (sampleCharacterName != null) {
                    val cleanStoryTitle = sampleStoryTitle.trim().takeIf { it.isNotEmpty() }
                    if (cleanStoryTitle != null) {
                        val loggingParams = Bundle().apply {
                            putString("character_name", sampleCharacterName)
                            putString("story_title", cleanStoryTitle)
                        }
                        AnalyticsTracker.logEvent(loggingParams, "character_detail_view")
                    }
                }
            }
        }
    }
}
