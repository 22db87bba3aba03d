/*
 * A ComposeScreens destination keyed by story id and an optional locale; toString prints it under
 * the name Story.
 */
package app.dream

import app.ui.screens.ComposeScreens

data class StoryKey(val storyId: String, val locale: String?) : ComposeScreens() {
    override fun toString(): String = "Story(storyId=$storyId, locale=$locale)"
}
