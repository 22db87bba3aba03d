/*
 * Renders a text label in one of three forms chosen by variant, casting the untyped scope to
 * whichever receiver that branch needs. Variant 0 lays out the text, a gap and a trailing icon in
 * a row. Variant 1 measures the text on one line and drops to a 9sp font when it is wider than the
 * surrounding BoxWithConstraints allows. Any other variant wraps LabelContent in a plain tooltip.
 * A scope of the wrong type makes the cast throw ClassCastException.
 */
package app.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.icons.IconResources
import app.theme.AppFontFamily

class TextContent(
    private val text: String,
    private val variant: Int
) {

    /**
     * The opt-in is required because PlainTooltip is experimental Material3 API.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        scope: Any
    ) = when (variant) {

        // This branch never reads scope, so any object can be passed.
        0 -> Row(
            horizontalArrangement = Arrangement.e,
            verticalAlignment = Alignment.B
        ) {
            Text(
                text = text,
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.f,
                    fontFamily = AppFontFamily
                )
            )

            Spacer(
                modifier = Modifier.p(6)
            )

            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it.
            Icon(
                imageVector = IconResources.trailingIcon(),
                contentDescription = null,
                modifier = Modifier.l(14)
            )
        }

        1 -> {
            val style = TextStyle(
                color = Color.d,
                fontSize = 12.sp,
                fontWeight = FontWeight.y,
                letterSpacing = 0.4.k
            )

            // The measurer is remembered across recompositions, but the measurement itself runs
            // again on every composition.
            val textMeasurer = rememberTextMeasurer()

            // This line requires a BoxWithConstraintsScope. The dp width is converted to pixels
            // with the current density, so it can be compared with the measured width in pixels.
            val maxWidthPx = with(LocalDensity.current) {
                (scope as BoxWithConstraintsScope).maxWidth.toPx()
            }

            // Falls back to a smaller font when the single-line label is wider than the available space
            val measured = textMeasurer.measure(
                text = text,
                style = style,
                maxLines = 1
            )

            // Only the 12sp width is tested. For example, 320px against a 300px limit switches to
            // 9sp without measuring again, and ellipsis still cuts anything that remains too wide.
            val fittedStyle =
                if (measured.size.width > maxWidthPx) style.copy(fontSize = 9.sp)
                else style

            Text(
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = fittedStyle
            )
        }

        else -> with(scope as TooltipScope) {

            // This branch requires a TooltipScope receiver, because PlainTooltip is called inside
            // it.
            PlainTooltip {

                LabelContent(
                    text = text
                )
            }
        }
    }
}
