/*
 * Rebuilds messageList from sceneData's messages, replacing whatever it held, so the editor starts
 * again from the saved scene.
 */
package app.story3

import app.character.CharacterMatcher
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.InitialSceneData

class SceneMessageLoader(
    val messageList: MutableList<EditableInitialSceneMessage>,
    val sceneData: InitialSceneData,
    val characters: List<StoryCharacter>
) {
    fun load() {
        messageList.clear()
        messageList.addAll(sceneData.messages.map { msg ->
            val role = when {
                // Narrator or system names are checked first, so such a message becomes Narration
                // even when isUser is true.
                CharacterMatcher.isNarratorOrSystemName(msg.character) -> MessageRole.Narration
                msg.isUser == true || CharacterMatcher.isSelfName(msg.character) -> MessageRole.Player
                else -> MessageRole.Character
            }
            // Takes the first character in list order that matches by id, display name or plain
            // name, not necessarily an id match.
            val matchedChar = characters.find { it.characterId == msg.characterId || it.displayName == msg.character || it.name == msg.character }
            // A matched character's displayName wins for characterName; otherwise the message's
            // own characterName is kept.
            EditableInitialSceneMessage(
                id = msg.id,
                role = role,
                character = msg.character,
                characterId = matchedChar?.characterId,
                characterName = matchedChar?.displayName ?: msg.characterName,
                text = msg.text
            )
        })
    }
}
