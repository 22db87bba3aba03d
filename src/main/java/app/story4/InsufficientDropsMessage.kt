/*
 * Composable body for the insufficient-drops message. It first picks a localized label for the
 * action type, then formats drop_insufficient_message with that label and the required, current
 * and missing drop counts, and shows the result with TextBlock.show. Each predefined action type
 * reads its own string resource, while a Custom type supplies its own name directly.
 */
package app.story4

import androidx.compose.runtime.Composer
import app.story.StringResources
import app.story.TextBlock
import app.ui.helpers.UiHelpers
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.DropInsufficientInfo

class InsufficientDropsMessage(
    val info: DropInsufficientInfo,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bits 0 and 1 of changed equal to 2 mean the parameters are known to be unchanged; the
        // body is skipped only in that case and only when the composer allows skipping.
        if (((changed and 3) != 2 || !composer.skipping)) {
            val actionType = info.actionType
            // The outer replaceable group, together with each branch's own group, keeps the
            // composition structure consistent when the action type changes between
            // recompositions.
            composer.startReplaceableGroup(-148992830)
            val typeName = if (actionType == DropInsufficientInfo.ActionType.Message) {
                UiHelpers.getStringResource(composer, 1825021652, R.string.drop_action_message, composer, false)
            } else if (actionType == DropInsufficientInfo.ActionType.Suggestion) {
                UiHelpers.getStringResource(composer, 1825024983, R.string.drop_action_suggestion, composer, false)
            } else if (actionType == DropInsufficientInfo.ActionType.ImageGeneration) {
                UiHelpers.getStringResource(composer, 1825028573, R.string.drop_action_image, composer, false)
            } else if (actionType == DropInsufficientInfo.ActionType.StoryStart) {
                UiHelpers.getStringResource(composer, 1825032184, R.string.drop_action_story_start, composer, false)
            } else if (actionType is DropInsufficientInfo.ActionType.Custom) {
                // This empty group gives the Custom branch a group of its own, like the
                // string-resource branches.
                composer.startReplaceableGroup(1825035911)
                composer.endReplaceableGroup()
                actionType.name
            } else {
                composer.startReplaceableGroup(1825019859)
                composer.endReplaceableGroup()
                // Reached only for an action type that matches none of the five cases above.
                throw NoWhenBranchMatchedException()
            }
            composer.endReplaceableGroup()
            // The format arguments are, in order: the label, then the required, current and
            // insufficient drop counts; the format string decides where each one appears.
            TextBlock.show(
                StringResources.getFormattedStringResource(
                    R.string.drop_insufficient_message,
                    arrayOf(
                        typeName,
                        info.requiredDrops,
                        info.currentDrops,
                        info.insufficientDrops,
                    ),
                    composer,
                ),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                262142,
            )
            return
        }
        // When the body is skipped, the previous output for this group is kept.
        composer.skipToGroupEnd()
    }
}
