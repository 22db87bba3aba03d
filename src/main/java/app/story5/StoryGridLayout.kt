/*
 * Lays out a list of stories as a grid inside a BoxWithConstraints and sizes cards from the width
 * it has. Stories split into rows of columns cards each. Every card gets a running index offset by
 * startIndex, and a click passes its story back through onStoryClick.
 */
package app.story5

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.domain.DreamStory

class StoryGridLayout(
    private val columns: Int,
    private val rows: List<DreamStory>,
    private val startIndex: Int,
    private val onStoryClick: (DreamStory) -> Unit
) {

    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        val gap = StoryDefaults.gap

        // cardSize takes both horizontal pads and the columns − 1 gaps from maxWidth, then splits
        // the rest evenly. For example, maxWidth 360dp, pad 16dp, gap 8dp and 3 columns give (360
        // − 32 − 16) / 3 = 104dp.
        val pad = StoryDefaults.pad

        // Calculate card size based on the scope's maxWidth
        val cardSize =
            (boxScope.maxWidth - pad * 2 - gap * (columns - 1)) / columns

        // The horizontal padding here matches the two pads taken out of the width, so the rows fit
        // exactly.
        Column(
            modifier = Modifier.padding(horizontal = pad),
            verticalArrangement = Arrangement.spacedBy(gap)
        ) {
            // Render rows
            rows.chunked(columns).forEachIndexed { rowIndex, rowCards ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(gap)
                ) {
                    // The index counts across rows from startIndex. With startIndex 6 and 3
                    // columns, row 1 card 2 gets 1·3 + 6 + 2 = 11.
                    rowCards.forEachIndexed { cardIndex, card ->
                        StoryComposables.StoryCard(
                            story = card,
                            index = rowIndex * columns + startIndex + cardIndex,
                            cardSize = cardSize,
                            onClick = { onStoryClick(card) }
                        )
                    }
                    // Pad a short last row so its cards keep the same width
                    if (rowCards.size < columns) {
                        // With 7 stories in 3 columns, the last row holds 1 card and gets 2
                        // spacers.
                        repeat(columns - rowCards.size) {
                            Spacer(Modifier.width(cardSize))
                        }
                    }
                }
            }
        }
    }
}
