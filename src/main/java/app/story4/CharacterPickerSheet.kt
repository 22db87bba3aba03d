/*
 * Renders a picker sheet from flags, a list of strings and callbacks given to the constructor.
 * invoke is an extension on ColumnScope, so it can only be called inside a Column. It draws a
 * header with a title, a count summary and a close icon that calls onSubmit, then a body. The body
 * shows exactly one state, checked in order: isLocked gives a spinner, showError gives an error
 * with a retry button, an empty items list gives an empty message, and otherwise each item becomes
 * a tappable card. All inputs are vals, so the sheet only changes when the caller builds a new
 * instance.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obneren.mimel.R

// Content of the reply-suggestion sheet (its string names say character_section, as recovered):
// header with the free uses left and close, then loading, error, empty or list state
class CharacterPickerSheet(
    val isLocked: Boolean,
    val onSubmit: () -> Unit,
    val selectedCount: Int?,
    val showError: Boolean,
    val items: List<String>,
    val onRetry: () -> Unit,
    val onItemSelected: (String) -> Unit
) {
    /**
     * As an operator extension on ColumnScope, the sheet is drawn by calling the instance like a
     * function inside a Column body. It holds no remembered state, so what it shows changes only
     * with the values the caller passes in.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // The outer Column fills the width and stacks the header directly above the body, with no
        // spacing between them.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Top alignment keeps the close icon level with the title line when the summary text
            // makes the left column taller.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(4280821036L).copy(alpha = 0.92f))
                    .padding(16.dp),
                verticalAlignment = Alignment.Top
            ) {
                Column {
                    Text(
                        text = stringResource(R.string.character_section_select_title),
                        color = Color(4294309365L),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // The summary string resource is formatted with selectedCount as its single
                    // argument.
                    Text(
                        text = stringResource(R.string.character_summary, selectedCount!!),
                        color = Color(4294309365L).copy(alpha = 0.8f),
                        fontSize = 12.sp
                    )
                }
                // A weighted spacer pushes the close icon to the far end of the header row.
                Spacer(modifier = Modifier.weight(1f))
                // Close (onSubmit) is only tappable while not locked. The gray tint stays the same in both
                // states, so a disabled icon looks the same as an enabled one.
                val isChecked = !isLocked
                // While isLocked is true the click modifier is disabled, so taps on the icon do
                // nothing while the body shows its loading state.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(enabled = isChecked) { onSubmit() },
                    tint = Color.Gray
                )
            }
            // The body uses the same background colour and alpha as the header, with 24dp vertical
            // padding. Exactly one of the branches below fills it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(4280821036L).copy(alpha = 0.92f))
                    .padding(vertical = 24.dp)
            ) {
                // isLocked is checked first, so it hides the error, empty and list states even
                // when showError is true or items has entries.
                if (isLocked) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(40.dp),
                            color = Color.Gray
                        )
                        Text(
                            text = stringResource(R.string.character_section_loading_desc),
                            color = Color(4294309365L).copy(alpha = 0.8f),
                            fontSize = 13.sp
                        )
                    }
                } else if (showError) {
                    // The error state is reached only when not locked. It takes priority over
                    // items, so a non-empty list stays hidden while showError is true.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = Color(4294309365L)
                        )
                        Text(
                            text = stringResource(R.string.character_section_error_title),
                            color = Color(4294309365L),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(R.string.character_section_error_desc),
                            color = Color(4294309365L).copy(alpha = 0.8f),
                            fontSize = 13.sp
                        )
                        // Modifier order matters here. The horizontal padding comes before the
                        // background, so the gradient is inset 24dp on each side. The clickable
                        // comes after the background, so only the gradient area responds to taps.
                        // The vertical padding comes last, so those 12dp are inside both the
                        // gradient and the tap area.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp)
                                .background(
                                    Brush.horizontalGradient(listOf(Color(4290215423L), Color(4294938016L))),
                                    RoundedCornerShape(12.dp)
                                )
                                .clickable { onRetry() }
                                .padding(vertical = 12.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                imageVector = Icons.Filled.Refresh,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Color.White
                            )
                            // A 6dp gap separates the refresh icon from the retry label. The row's
                            // centered arrangement keeps the pair in the middle of the button.
                            Spacer(modifier = Modifier.width(6.dp))
                            Text(
                                text = stringResource(R.string.character_section_retry),
                                color = Color.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                } else if (items.isEmpty()) {
                    // The empty state is reached only when not locked, with no error and no items.
                    // Unlike the error state, it offers no retry action.
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = null,
                            modifier = Modifier.size(48.dp),
                            tint = Color.Gray
                        )
                        Text(
                            text = stringResource(R.string.character_section_empty_title),
                            color = Color(4294309365L),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(R.string.character_section_empty_desc),
                            color = Color(4294309365L).copy(alpha = 0.8f),
                            fontSize = 13.sp
                        )
                    }
                } else {
                    // In the list state, cards are spaced 12dp apart inside a 16dp side inset.
                    // This Column adds no scrolling of its own.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each card applies background, then clickable, then padding, so the whole
                        // rounded card including its 14dp padding is tappable. The callback
                        // receives only the string, so two equal entries give identical calls and
                        // cannot be told apart.
                        items.forEach { ref ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color(4282005056L), RoundedCornerShape(14.dp))
                                    .clickable { onItemSelected(ref) }
                                    .padding(14.dp)
                            ) {
                                // The string is shown in full as the card text, with a 20sp line
                                // height for wrapped lines.
                                Text(
                                    text = ref,
                                    color = Color(4294309365L),
                                    fontSize = 14.sp,
                                    lineHeight = 20.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
