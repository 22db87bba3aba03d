/*
 * Picks what to draw from kind, and both extension composables exist on every instance: each
 * returns at once when kind does not match, so a caller can call the one for its own scope and the
 * other draws nothing. Every button hands its choice to onSelect as Any, either a
 * CharacterSheetOption, a StoryCharacter or a String, so the receiver must check the type itself.
 */
package app.story3

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SubtleTextColor
import com.obneren.mimel.R
import com.obneren.mimel.core.models.domain.StoryCharacter

// kind 0: bottom sheet with the character options, kind 1: preset chips in a flow row
class CharacterSheetContent(
    val kind: Int,
    val items: List<Any>,
    val onSelect: (Any) -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        if (kind != 0) return
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
            TextButton(onClick = { onSelect(CharacterSheetOption.CreateNew) }) {
                Text(stringResource(R.string.create_character))
            }
            TextButton(onClick = { onSelect(CharacterSheetOption.FromLibrary) }) {
                Text(stringResource(R.string.choose_from_library))
            }
            // The roster heading and its buttons appear only when items has entries; the two
            // option buttons above always show.
            if (items.isNotEmpty()) {
                Text(
                    stringResource(R.string.character_roster),
                    modifier = Modifier.padding(top = 12.dp, bottom = 4.dp),
                    color = SubtleTextColor,
                    fontSize = 12.sp
                )
                // Precondition: with kind 0, items must hold only StoryCharacter values, since the
                // list is cast without a check and each element is read as one.
                @Suppress("UNCHECKED_CAST")
                (items as List<StoryCharacter>).forEach { c ->
                    TextButton(onClick = { onSelect(c) }) {
                        // Falls back to name, then to an empty string, only when displayName is
                        // null; a blank displayName is shown as it is.
                        Text(c.displayName ?: c.name.orEmpty())
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRowScope.Content() {
        // With kind 1 each item must be a String; the same value is shown on the chip and passed
        // to onSelect.
        if (kind != 1) return
        items.forEach { name ->
            PresetChip(text = name as String, onClick = { onSelect(name) })
        }
    }
}
