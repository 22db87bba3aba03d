/*
 * Collects the edited title, setup fields and messages into a new InitialSceneData and hands it to
 * onSubmit when invoked as a plain function. The title is required, so a blank title makes the
 * call do nothing. Four setup fields come from the MutableState text fields, trimmed, with blank
 * turned into null; the other setup fields, the scene id, description and plotline, and
 * characterLocations are carried over from sceneData.
 */
package app.story3

import androidx.compose.runtime.MutableState
import app.character.CharacterMatcher
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.InitialSceneData
import com.obneren.mimel.core.models.game.InitialSetup
import com.obneren.mimel.core.models.game.Scene
import java.util.Date
import java.util.UUID

class InitialSceneBuilder(
    val sceneData: InitialSceneData,
    val messages: MutableList<EditableInitialSceneMessage>,
    val characters: List<StoryCharacter>,
    val titleState: MutableState<String>,
    val locationState: MutableState<String>,
    val descriptionState: MutableState<String>,
    val situationState: MutableState<String>,
    val hookState: MutableState<String>,
    val onSubmit: (InitialSceneData) -> Unit
) : () -> Unit {
    override fun invoke() {
        val title = titleState.value.trim()
        if (title.isEmpty()) return
        // Positional arguments: the third to sixth slots take the edited values, so their order
        // must follow InitialSetup's parameters.
        val setup = InitialSetup(
            sceneData.initialSetup.location,
            sceneData.initialSetup.locationDescription,
            locationState.value.trim().ifBlank { null },
            descriptionState.value.trim().ifBlank { null },
            situationState.value.trim().ifBlank { null },
            hookState.value.trim().ifBlank { null },
            sceneData.initialSetup.characterInitialState,
            sceneData.initialSetup.playerSituation,
            sceneData.initialSetup.potentialEvents,
            sceneData.initialSetup.narrativeHook,
            sceneData.initialSetup.mood
        )
        val scene = Scene(
            sceneData.scene.id,
            title,
            sceneData.scene.description,
            sceneData.scene.plotline,
            setup
        )
        onSubmit(
            InitialSceneData(
                scene = scene,
                initialSetup = setup,
                messages = messages.mapNotNull { message ->
                    val text = message.text.trim()
                    if (text.isEmpty()) {
                        null
                    } else {
                        // Picks the author name by role; a null result falls back to
                        // message.character when the GameMessage is built.
                        val baseName = when (message.role) {
                            MessageRole.Narration -> "narration"
                            MessageRole.Character -> {
                                val matchedCharacter = characters.find { it.characterId == message.characterId}
                                val displayName = matchedCharacter?.displayName
                                if (displayName != null) {
                                    // A blank displayName is replaced by the character's name, and
                                    // a null name by message.characterName. Example: displayName
                                    // "" with name "Ava" gives "Ava", while displayName "Kit"
                                    // gives "Kit".
                                    displayName.ifBlank { matchedCharacter?.name } ?: message.characterName
                                } else {
                                    // No matching character, or a null displayName, uses the name
                                    // stored on the message.
                                    message.characterName
                                }
                            }
                            MessageRole.Player -> CharacterMatcher.getUserDisplayName()
                        }
                        // isUser is true only for Player messages, whatever name was chosen.
                        GameMessage(
                            rawId = UUID.randomUUID().toString(),
                            character = baseName ?: message.character,
                            text = text,
                            timestamp = Date(),
                            isUser = message.role == MessageRole.Player
                        )
                    }
                },
                characterLocations = sceneData.characterLocations
            )
        )
    }
}
