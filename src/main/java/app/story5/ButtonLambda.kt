/*
 * Renders one piece of Compose content chosen by an integer index: vertical space of 200dp or
 * 120dp, or a text label read from string resources, some with explicit size, weight and color.
 * The companion builds one shared instance per index from 0 to 16, and calling an instance emits
 * its content. Any index outside 0 to 15 falls through to the completed label.
 */
package app.story5

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content of list spacers, text buttons and buttons, chosen by [index]. */
class ButtonLambda(private val index: Int) {
    /**
     * The index is fixed at construction, so an instance always renders the same content. It must
     * run in a composable context, because stringResource resolves against the current
     * configuration.
     */
    @Composable
    operator fun invoke() {
        // Several indexes give the same string. Indexes 2, 5 and 11 show the recent label, with 11
        // adding 15.sp and a weight. Indexes 6, 9 and 14 all show the poor-safety label.
        when (index) {
            // Indexes 0 and 3 only add empty height and draw no text.
            0 -> Spacer(Modifier.height(200.dp))
            1 -> Text(stringResource(R.string.story5_details_confirm_label))
            2 -> Text(stringResource(R.string.story5_details_recent_label))
            3 -> Spacer(Modifier.height(120.dp))
            4 -> Text(stringResource(R.string.story5_details_story_label))
            5 -> Text(stringResource(R.string.story5_details_recent_label))
            6 -> Text(stringResource(R.string.story5_details_safety_poor))
            7 -> Text(stringResource(R.string.story5_start_over))
            8 -> Text(stringResource(R.string.story5_safety_label))
            9 -> Text(stringResource(R.string.story5_details_safety_poor))
            10 -> Text(
                stringResource(R.string.story5_details_name_label),
                color = C0.q_2.d,
                fontSize = 15.sp,
                fontWeight = j1.t_2.y,
            )
            11 -> Text(
                stringResource(R.string.story5_details_recent_label),
                fontSize = 15.sp,
                fontWeight = j1.t_2.y,
            )
            12 -> Text(stringResource(R.string.story5_details_panel_supporting))
            13 -> Text(stringResource(R.string.story5_details_panel_missing))
            14 -> Text(stringResource(R.string.story5_details_safety_poor))
            15 -> Text(
                stringResource(R.string.story5_details_clarity_label),
                color = C0.q_2.d,
                fontSize = 15.sp,
                fontWeight = j1.t_2.y,
            )
            else -> Text(
                stringResource(R.string.story5_details_completed_label),
                fontSize = 15.sp,
                fontWeight = j1.t_2.y,
            )
        }
    }

    /**
     * These instances are created once and reused by every caller. completedButton's 16 has no
     * branch of its own, so it reaches else, as would a negative or larger index.
     */
    companion object {
        val largeSpacer = ButtonLambda(0)
        val confirmTextButton = ButtonLambda(1)
        val recentTextButton = ButtonLambda(2)
        val smallSpacer = ButtonLambda(3)
        val storyTextButton = ButtonLambda(4)
        val recentTextButtonSecondary = ButtonLambda(5)
        val safetyTextButton = ButtonLambda(6)
        val startOverButton = ButtonLambda(7)
        val safetyButton = ButtonLambda(8)
        val safetyTextButtonSecondary = ButtonLambda(9)
        val nameButton = ButtonLambda(10)
        val recentButton = ButtonLambda(11)
        val supportingButton = ButtonLambda(12)
        val missingTextButton = ButtonLambda(13)
        val safetyTextButtonTertiary = ButtonLambda(14)
        val clarityButton = ButtonLambda(15)
        val completedButton = ButtonLambda(16)
    }
}
