/*
 * Composes one row of a lazy message list. It looks up the message at the given index and decides
 * whether it is the reply streaming now or the one still pending. It then attaches a remembered
 * StateUpdater modifier for that case, renders the message, and may reserve space below it. The
 * state holders are owned by the caller and shared into each StateUpdater with a numeric mode.
 */
package app.story4

import E.I0_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Density
import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.game.GameMessage

class MessageListItem(
    private val messages: List<GameMessage>,
    private val streamingMessage: GameMessage?,
    private val uiState: MutableState<GameUiState>,
    private val onEdit: MutableState<*>,
    private val onRegenerate: MutableState<*>,
    private val selectedMessageId: String?,
    private val maxHeight: Float,
    private val density: Density,
    private val onSuggestion: MutableState<*>,
    private val showSuggestionList: MutableState<Boolean>,
    private val fractionState: MutableState<Float>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is past the list, so the list's item count must equal messages.size.
        val message = messages[index]
        val autoScrollEvent = uiState.value.streamingMessage
        val isStreaming = autoScrollEvent?.id == message.id
        // True only while uiState has no streaming message, so it never holds together with
        // isStreaming. Example: uiState streamingMessage null, constructor streamingMessage id
        // "m5", row id "m5" gives isLoading.
        val isLoading = uiState.value.streamingMessage == null && streamingMessage?.id == message.id
        var messageModifier: Modifier = Modifier

        // Because the two flags are exclusive, at most one modifier is chained on.
        when {
            isStreaming -> messageModifier = S0.z_2.n(
                messageModifier,
                remember { StateUpdater(1, onEdit) }
            )

            isLoading -> messageModifier = S0.z_2.n(
                messageModifier,
                remember { StateUpdater(2, onRegenerate) }
            )
        }

        Column {
            StoryComposables.appMessageScope(
                message = message,
                onSuggestionClick = remember { StateUpdater(0, onSuggestion) },
                modifier = messageModifier
            )

            // Reserves extra space below the selected message while a reply is streaming.
            if (uiState.value.isStreaming && selectedMessageId == message.id && maxHeight > 0f) {
                // Both values are pixels. The suggestion list's value replaces maxHeight while the
                // list is shown.
                val heightPx = if (showSuggestionList.value) fractionState.value else maxHeight
                val maxHeightPx = heightPx
                // A zero or negative height adds no spacer. Example: 600f at density 2 gives a
                // 300.dp spacer.
                if (maxHeightPx > 0f) {
                    val heightDp = with(density) { maxHeightPx.toDp() }
                    Spacer(I0_2.l(Modifier, heightDp))
                }
            }
        }
    }
}
