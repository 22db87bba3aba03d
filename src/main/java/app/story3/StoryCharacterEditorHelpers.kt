/*
 * Builds one StoryCharacter from the character editor's Compose states, as a snapshot of their
 * current values. Blank optional text becomes null or falls back to another value, and empty lists
 * become null. Only an existing character's identity, picture, face box, relationships, romance
 * start and creation date carry over.
 */
package app.story3

import androidx.compose.runtime.State
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole

/**
 * Holds no state of its own, so each later edit in the editor needs a new buildCharacter call.
 */
object StoryCharacterEditorHelpers {
    /**
     * The character as the editor's fields hold it now, for the AI to fill in. A new character
     * gets the typed name (or characterName when blank); an existing one keeps its id and dates.
     */
    fun buildCharacter(
        characterName: String,
        character: StoryCharacter?,
        isNewCharacter: Boolean,
        description: String,
        nameState: State<String>,
        skillsState: State<List<String>>,
        dislikesState: State<List<String>>,
        exampleDialoguesState: State<List<String>>,
        genderState: State<String>,
        ageState: State<String>,
        roleState: State<CharacterRole>,
        personalityState: State<String>,
        speakingStyleState: State<String>,
        appearanceState: State<String>,
        relationshipState: State<String>,
        occupationState: State<String>,
        backstoryState: State<String>,
        romanceStyleState: State<String>,
    ): StoryCharacter {
        // A whitespace-only name counts as blank, so "  " falls back to characterName; the one
        // value fills both name and displayName.
        val name = nameState.value.ifBlank { characterName }
        // A character passed with isNewCharacter true is ignored, so the result gets characterId
        // "", empty storyIds, no image, romance start 10 and createdAt now.
        val base = if (isNewCharacter || character == null) null else character
        // Age, speakingStyle and appearance are kept exactly as typed, even when blank, unlike the
        // other text fields.
        return StoryCharacter(
            characterId = base?.characterId.orEmpty(),
            storyIds = base?.storyIds ?: emptyList(),
            name = name,
            displayName = name,
            gender = CharacterGender.fromRaw(genderState.value),
            age = ageState.value,
            role = roleState.value,
            // The free description stands in for a personality not typed yet.
            personality = personalityState.value.ifBlank { description },
            relationshipWithProtagonist = relationshipState.value.ifBlank { null },
            occupation = occupationState.value.ifBlank { null },
            speakingStyle = speakingStyleState.value,
            appearance = appearanceState.value,
            backstory = backstoryState.value.ifBlank { null },
            romanceStyle = romanceStyleState.value.ifBlank { null },
            skills = skillsState.value.ifEmpty { null },
            dislikes = dislikesState.value.ifEmpty { null },
            exampleDialogues = exampleDialoguesState.value.ifEmpty { null },
            image = base?.image,
            faceDetection = base?.faceDetection,
            initialRomanceLevel = base?.initialRomanceLevel ?: 10,
            relationships = base?.relationships,
            createdAt = base?.createdAt ?: java.util.Date(),
        )
    }
}
