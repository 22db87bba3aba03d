/*
 * Picks a story card's body by an integer variant: 0 calls storyTitleAndTags, 1 calls
 * storyIntroduction, and any other value draws the story's first tags as rounded chips in a
 * wrapping row.
 */
package app.story5

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import com.obneren.mimel.core.models.domain.DreamStory

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StoryItemContent(story: DreamStory, variant: Int) {
    // Every other value, such as 2 or -1, falls through to the tag chips.
    when (variant) {
        0 -> storyTitleAndTags(story)
        1 -> storyIntroduction(story)
        else -> {
            // FlowRow moves chips onto further lines when they don't fit the width, and a story
            // with no tags leaves the row empty.
            FlowRow {
                // At most four tags, shown as "#tag" chips
                story.tags.take(4).forEach { tag ->
                    Text(
                        text = "#$tag",
                        fontSize = 12.sp,
                        color = AppColors.tagText,
                        modifier = Modifier
                            .background(
                                color = Color.Black.copy(alpha = 0.04f),
                                shape = RoundedCornerShape(10.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp)
                    )
                }
            }
        }
    }
}
