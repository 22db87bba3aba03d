/*
 * Draws one toolbar control chosen by kind: Header draws a save button for kind 0 and DropDetail
 * an edit icon for kind 1, and each draws nothing for the other kind.
 */
package app.story3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obneren.mimel.R

class ToolbarAction(
    val kind: Int,
    val visible: Boolean,
    val onClick: (() -> Unit)?
) {
    @Composable
    fun RowScope.Header() {
        if (kind != 0) return
        // For kind 0, onClick must be non-null or this throws; visible here only enables or
        // disables the button.
        TextButton(onClick = onClick!!, enabled = visible) {
            Text(stringResource(R.string.save))
        }
    }

    @Composable
    fun RowScope.DropDetail() {
        // Here visible hides the icon, and a null onClick also draws nothing.
        if (kind != 1 || !visible) return
        onClick?.let { action ->
            IconButton(onClick = action) {
                Icon(Icons.Default.Edit, contentDescription = null)
            }
        }
    }
}
