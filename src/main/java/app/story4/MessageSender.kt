/*
 * Handles text callbacks, with the behavior chosen by kind. Kind 0 trims the user's input and
 * sends it with the current session on Dispatchers.IO. Kind 1 always starts a new in-progress
 * reply message. Any other kind continues the in-progress message when the character matches and
 * starts a new one otherwise. Both streaming kinds change only the message field of uiState,
 * through a compareAndSet retry loop, and leave the message list untouched.
 */
package app.story4

import androidx.lifecycle.viewModelScope
import com.obneren.mimel.core.models.game.GameMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import java.util.UUID

class MessageSender(
    val owner: StoryGameViewModel,
    list: ArrayList<*>?,
    val kind: Int,
) : Function2<String, String?, Unit> {

    /**
     * This secondary constructor produces kind 0, the send path; the list argument is never
     * stored.
     */
    constructor(owner: StoryGameViewModel) : this(owner, null, 0)

    override fun invoke(p1: String, p2: String?) {
        when (kind) {
            0 -> {
                val messageText = p1.trim()
                // A blank prompt becomes null, so "  " counts as having no prompt.
                val sceneImagePrompt = p2?.trim()?.takeIf { prompt -> prompt.isNotEmpty() }
                // Either non-blank text or a prompt is enough to send; e.g. ("", "sunset") sends
                // empty text along with the prompt.
                if (messageText.isNotEmpty() || sceneImagePrompt != null) {
                    // The session is read once, before the launch, and passed on; if there is no
                    // session, nothing is sent.
                    val session = owner.uiState.value.session
                    if (session != null) {
                        owner.viewModelScope.launch(Dispatchers.IO) {
                            owner.sendMessage(session, messageText, sceneImagePrompt)
                        }
                    }
                }
                return
            }
            1 -> {
                val character = p1
                val content = p2.orEmpty()
                val narrationBlocks = StoryGameViewModel.splitNarration(character, content)
                val streamingMessage = GameMessage(
                    rawId = UUID.randomUUID().toString(),
                    character = character,
                    text = content,
                    timestamp = Date(),
                    isUser = false,
                    parsedSegments = narrationBlocks,
                )
                val stateFlow = owner.state
                var currentState: GameUiState
                do {
                    currentState = stateFlow.value
                } while (!stateFlow.compareAndSet(currentState, currentState.copy(streamingMessage = streamingMessage)))
                return
            }
            else -> {
                val character = p1
                val content = p2.orEmpty()
                val narrationBlocks = StoryGameViewModel.splitNarration(character, content)
                val flow = owner.state
                val currentMessage = flow.value.streamingMessage
                // Continue the streamed message of the same character, otherwise start a new one.
                val updatedMessage = if (currentMessage != null && currentMessage.character == character) {
                    currentMessage.copy(
                        text = content,
                        parsedSegments = narrationBlocks,
                    )
                } else {
                    GameMessage(
                        rawId = UUID.randomUUID().toString(),
                        character = character,
                        text = content,
                        timestamp = Date(),
                        isUser = false,
                        parsedSegments = narrationBlocks,
                    )
                }
                // updatedMessage was built from an earlier read, so the loop retries only the
                // write and does not rebuild the message.
                var currentState: GameUiState
                do {
                    currentState = flow.value
                } while (!flow.compareAndSet(
                        currentState,
                        currentState.copy(streamingMessage = updatedMessage),
                    ))
                return
            }
        }
    }
}
