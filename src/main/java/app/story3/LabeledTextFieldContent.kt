/*
 * Builds a decoration-box lambda for a text field: a full-width row whose weighted box holds the
 * inner field with an optional placeholder, followed by a trailing icon button that runs content
 * when clicked.
 */
package app.story3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

fun labeledTextFieldContent(
    content: () -> Unit,
    validationKey: String,
    message: String,
    isError: Boolean,
): @Composable (@Composable () -> Unit) -> Unit = { innerTextField ->
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // Placeholder while the field is blank
            if (validationKey.isBlank()) {
                Text(
                    text = message,
                    color = Color(0xFFC1BCC6),
                    style = MaterialTheme.typography.bodyMedium.copy(fontSize = 15.sp),
                )
            }
            innerTextField()
        }
        IconButton(onClick = content) {
            // isError is passed straight to the icon, so it can show the error state.
            TrailingIcon(isError)
        }
    }
}
