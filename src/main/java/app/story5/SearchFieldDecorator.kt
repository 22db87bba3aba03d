/*
 * Decorates a text field by layering a hint behind the editable text inside a full-width box. The
 * hint appears only while placeholder is blank. Kind 0 uses the search-memory string, and any
 * other kind uses the save-to-server string, with the same color and style in both.
 */
package app.story5

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.ui.theme.AppColors
import com.obneren.mimel.R

internal class SearchFieldDecorator(
    private val kind: Int,
    private val placeholder: String,
    private val textStyle: TextStyle
) {

    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        when (kind) {
            0 -> {
                androidx.compose.foundation.layout.Box(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth()
                ) {
                    // The hint is drawn before innerTextField, so the field's own content renders
                    // on top of it in the Box.
                    if (placeholder.isBlank()) {
                        Text(
                            text = app.ui.helpers.UiHelpers.getStringResource(R.string.search_memory_placeholder),
                            color = AppColors.placeholder,
                            style = textStyle
                        )
                    }
                    // A decoration box must call innerTextField, or the field shows no editable
                    // text.
                    innerTextField()
                }
            }
            else -> {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    if (placeholder.isBlank()) {
                        Text(
                            text = app.ui.helpers.UiHelpers.getStringResource(R.string.save_to_server),
                            color = AppColors.placeholder,
                            style = textStyle
                        )
                    }
                    innerTextField()
                }
            }
        }
    }
}
