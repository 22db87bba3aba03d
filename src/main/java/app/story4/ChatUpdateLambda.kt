/*
 * Applies one of three chat-state updates, chosen by kind. Kind 0 returns a ViewModelDisposeResult
 * for the owner, kind 1 stores the chosen character's id as selectedCharacterId, and any other
 * kind merges a SendMessageResponse into the chat. Every write to owner.uiState goes through a
 * compareAndSet retry loop, so if another update lands between the read and the write, the new
 * state is rebuilt from the fresh value instead of overwriting it. The balance update and the
 * session save run only after that loop has succeeded.
 */
package app.story4

import app.effects.ViewModelDisposeResult
import com.obneren.mimel.core.models.api.SendMessageResponse
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameSession

class ChatUpdateLambda(
    val owner: StoryGameViewModel,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                return ViewModelDisposeResult(owner, 4)
            }
            1 -> {
                // p1 must be a StoryCharacter on this path; any other type throws
                // ClassCastException.
                val character = p1 as StoryCharacter
                val characterId = character.characterId
                val stateFlow = owner.uiState
                var currentState: ChatUiState
                do {
                    currentState = stateFlow.value
                } while (!stateFlow.compareAndSet(currentState, currentState.copy(selectedCharacterId = characterId)))
                return Unit
            }
            else -> {
                // Every kind other than 0 and 1 takes this path, and p1 must be a
                // SendMessageResponse.
                val response = p1 as SendMessageResponse
                owner.release()
                val stateFlow = owner.uiState
                var state: ChatUiState
                var updatedSession: GameSession?
                // Retries until the state flow accepts the merged state.
                do {
                    state = stateFlow.value
                    // Character names are collected here but not used further.
                    val previousCharacterIds = state.session?.story?.characters
                        ?.map { character -> character.name }
                        .orEmpty()
                    // Parsing and merging are redone on every retry, so each attempt starts from
                    // the message list that was current when it began.
                    val aiMessages = StoryGameViewModel.parseMessages(response.messages)
                    val updatedMessages = state.messages.toMutableList()
                    // Maps each message id to its position in the list; if state.messages holds
                    // duplicate ids, toMap keeps the last index.
                    val messageIndexes = updatedMessages
                        .mapIndexed { index, message -> message.id to index }
                        .toMap()
                        .toMutableMap()

                    // A response message whose id already exists replaces that entry in place, and
                    // new ids are appended in response order; e.g. [a, b] merged with [b', c]
                    // gives [a, b', c].
                    aiMessages.forEach { message ->
                        val existingIndex = messageIndexes[message.id]
                        if (existingIndex != null) {
                            updatedMessages[existingIndex] = message
                        } else {
                            messageIndexes[message.id] = updatedMessages.size
                            updatedMessages.add(message)
                        }
                    }

                    // Without a session, updatedSession stays null and the save below is skipped;
                    // currentScene falls back to the old scene when the response has none, while
                    // romanceLevel is always taken from the response.
                    updatedSession = state.session?.let { session ->
                        session.copy(
                            currentScene = response.currentScene ?: session.currentScene,
                            romanceLevel = response.romanceLevel,
                            messages = updatedMessages,
                        )
                    }
                    val remainingFreeUses = response.dropInfo?.remainingFreeUses
                } while (!stateFlow.compareAndSet(
                        state,
                        state.copy(
                            isLoading = false,
                            session = updatedSession,
                            messages = updatedMessages,
                            message = null,
                            suggestions = emptyList(),
                            errorMessage = null,
                            dropInsufficientInfo = null,
                            remainingFreeUses = remainingFreeUses,
                        ),
                    ))

                // Prefers userBalance and falls back to balance; passes null when dropInfo is
                // absent.
                owner.updateBalance(response.dropInfo?.userBalance ?: response.dropInfo?.balance)
                updatedSession?.let { owner.saveSession(it) }
                return Unit
            }
        }
    }
}
