/*
 * Chooses, by an integer variant fixed at construction, which label Text to emit for a button row,
 * with the companion holding one shared instance per variant from 0 to 4. Variant 0 and every
 * value outside 1 to 3 add a 15sp style, while variants 1 to 3 use the default text style.
 */
package app.onboarding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class PreviewButtons(
    private val variant: Int
) {

    @Composable
    operator fun invoke(
        scope: RowScope
    ) = when (variant) {

        // Variant 0 shows the next label, while the else branch shows the back label with the same
        // style.
        0 -> Text(
            text = stringResource(R.string.next),
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.y
            )
        )

        1 -> Text(
            text = stringResource(R.string.next)
        )

        2 -> Text(
            text = stringResource(R.string.app_settings_title)
        )

        3 -> Text(
            text = stringResource(R.string.app_settings_description)
        )

        else -> Text(
            text = stringResource(R.string.back),
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.y
            )
        )
    }

    /**
     * defaultButtonPreview passes 4, which matches no numbered branch and so takes the else label.
     */
    companion object {
        val buttonPreview = PreviewButtons(0)
        val textButtonPreview = PreviewButtons(1)
        val outlinedButtonPreview = PreviewButtons(2)
        val filledButtonPreview = PreviewButtons(3)
        val defaultButtonPreview = PreviewButtons(4)
    }
}
