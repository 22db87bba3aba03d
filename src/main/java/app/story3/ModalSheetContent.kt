/*
 * Shows a bottom sheet for picking story characters: a title, then a spinner while loading, an
 * empty message, or a scrolling list of selectable rows, and last the validate and cancel buttons.
 * The caller owns the selection; the sheet reads the selected ids to mark rows and forwards each
 * tap through onSelect.
 */
package app.story3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.CharacterSelectItem
import app.ui.theme.Accent
import app.ui.theme.TextPrimary
import app.ui.theme.TextSecondary
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.StoryCharacter

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSheetContent(
    isLoading: Boolean,
    characters: List<StoryCharacter>,
    selected: Set<String>,
    onSelect: (StoryCharacter) -> Unit,
    onValidate: () -> Unit,
    onClose: () -> Unit,
) {
    // Swiping the sheet away or tapping outside it calls onClose, the same callback the cancel
    // button uses, so both exits behave alike.
    ModalBottomSheet(onDismissRequest = onClose) {
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.profile_choose_characters), color = TextPrimary)
            // Loading is checked first, so an empty list during loading shows the spinner rather
            // than the no-characters text.
            if (isLoading) CircularProgressIndicator(color = Accent) else {
                if (characters.isEmpty()) Text(stringResource(R.string.no_characters), color = TextSecondary) else {
                    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(characters) { character ->
                            CharacterSelectItem(character, selected, onSelect)
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Validate only calls onValidate; nothing on this path closes the sheet.
                Button(onClick = onValidate) { Text(stringResource(R.string.action_validate)) }
                TextButton(onClick = onClose) { Text(stringResource(R.string.action_cancel)) }
            }
        }
    }
}
