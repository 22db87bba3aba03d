/*
 * Selects a story when invoked: it starts loading the story in the view model's scope and records
 * it in the given state.
 */
package app.story3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.domain.DreamStory
import kotlinx.coroutines.launch

class StorySelectAction(
    private val viewModel: DreamStoryViewModel,
    private val story: DreamStory,
    private val context: Context,
    private val state: MutableState<DreamStory?>,
) : Function0<Unit> {

    override fun invoke() {
        val id = story.storyId
        // launch returns immediately, so the state is set before the load finishes.
        viewModel.viewModelScope.launch { StoryLoadCoroutine(viewModel, context, id).run() }
        state.value = story
    }
}
