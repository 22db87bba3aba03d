/*
 * Draws one form section as a composable: a required label above a tag editor whose current tags
 * live in a shared MutableState. The section number chooses the label and placeholder text. Edits
 * replace the state's list, which causes recomposition with the new tags.
 */
package app.story3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.helpers.UiHelpers
import app.ui.story2.StoryComposables
import com.obneren.mimel.R

/**
 * The same characters list is offered as selectable suggestions in either section. The caller owns
 * charactersState, so edits made here are visible to it.
 */
class SectionItemContent(
    private val section: Int,
    private val charactersState: MutableState<List<String>>,
    private val characters: ArrayList<String>,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier,
            ) {
                // Section 0 is labelled as required characters. Any other value, such as 1 or -1,
                // is shown as the general tags section.
                if (section == 0) {
                    RequiredLabel(
                        textResId = R.string.story_creator_story_required_characters,
                    )
                    // Each change writes the editor's whole new list into charactersState,
                    // replacing the previous list instead of appending to it.
                    StoryComposables.TagsEditor(
                        tags = charactersState.value,
                        onTagsChange = { charactersState.value = it },
                        placeholder = UiHelpers.getStringResource(R.string.story_creator_story_characters_placeholder),
                        selectableTags = characters,
                        modifier = Modifier.fillMaxWidth(),
                    )
                } else {
                    RequiredLabel(
                        textResId = R.string.dlg_general_tags_label,
                    )
                    StoryComposables.TagsEditor(
                        tags = charactersState.value,
                        onTagsChange = { charactersState.value = it },
                        placeholder = UiHelpers.getStringResource(R.string.story_editor_tags_placeholder),
                        selectableTags = characters,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
    }
}
