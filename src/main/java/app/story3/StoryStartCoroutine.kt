/*
 * Asks the story API to generate a character and merges the result into the editor's form states.
 * run builds the character payload from the current states through
 * StoryCharacterEditorHelpers.buildCharacter. It sends the payload with the story's title,
 * summary, genres, tags and existing characters, then copies generated values only into fields the
 * user left empty. Any failure from building or from the request becomes a displayable message in
 * errorState, and the loading flag is cleared at the end either way.
 */
package app.story3

import androidx.compose.runtime.MutableState
import app.story2.StoryApi
import com.obneren.mimel.R
import app.story2.ApiError2
import app.story2.InsufficientDropsException
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterRole

internal class StoryStartCoroutine(
    private val title: String,
    private val summary: String,
    private val genres: List<String>,
    private val tags: List<String>,
    private val characters: List<StoryCharacter>,
    private val characterName: String,
    private val character: StoryCharacter?,
    private val isNewCharacter: Boolean,
    private val description: String,
    private val nameState: MutableState<String>,
    private val skillsState: MutableState<List<String>>,
    private val dislikesState: MutableState<List<String>>,
    private val exampleDialoguesState: MutableState<List<String>>,
    private val genderState: MutableState<String>,
    private val ageState: MutableState<String>,
    private val roleState: MutableState<CharacterRole>,
    private val personalityState: MutableState<String>,
    private val speakingStyleState: MutableState<String>,
    private val appearanceState: MutableState<String>,
    private val relationshipState: MutableState<String>,
    private val occupationState: MutableState<String>,
    private val backstoryState: MutableState<String>,
    private val romanceStyleState: MutableState<String>,
    private val fallbackErrorMessage: String,
    private val errorState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>
) {
    suspend fun run() {
        // runCatching wraps both the payload build and the request, so an exception from either
        // one lands in the error branch below.
        val result = runCatching {
            val payload = StoryCharacterEditorHelpers.buildCharacter(
                characterName = characterName,
                character = character,
                isNewCharacter = isNewCharacter,
                description = description,
                nameState = nameState,
                skillsState = skillsState,
                dislikesState = dislikesState,
                exampleDialoguesState = exampleDialoguesState,
                genderState = genderState,
                ageState = ageState,
                roleState = roleState,
                personalityState = personalityState,
                speakingStyleState = speakingStyleState,
                appearanceState = appearanceState,
                relationshipState = relationshipState,
                occupationState = occupationState,
                backstoryState = backstoryState,
                romanceStyleState = romanceStyleState,
            )
            // The name sent is the one from the built payload, not the characterName parameter.
            StoryApi.generateCharacter(
                name = payload.name,
                title = title,
                summary = summary,
                categories = genres,
                tags = tags,
                existingCharacters = characters,
                character = payload
            )
        }
        // Fields that already hold text keep the user's input; a generated null for an optional
        // field becomes an empty string or an empty list.
        result.getOrNull()?.let { generated ->
            if (personalityState.value.isBlank()) personalityState.value = generated.personality
            if (appearanceState.value.isBlank()) appearanceState.value = generated.appearance
            if (speakingStyleState.value.isBlank()) speakingStyleState.value = generated.speakingStyle
            if (occupationState.value.isBlank()) occupationState.value = generated.occupation ?: ""
            if (relationshipState.value.isBlank()) relationshipState.value = generated.relationshipWithProtagonist ?: ""
            if (backstoryState.value.isBlank()) backstoryState.value = generated.backstory ?: ""
            if (romanceStyleState.value.isBlank()) romanceStyleState.value = generated.romanceStyle ?: ""
            if (skillsState.value.isEmpty()) skillsState.value = generated.skills ?: emptyList()
            if (dislikesState.value.isEmpty()) dislikesState.value = generated.dislikes ?: emptyList()
            if (exampleDialoguesState.value.isEmpty()) exampleDialoguesState.value = generated.exampleDialogues ?: emptyList()
            // The role is replaced only while it is still Supporting; any other role stays as the
            // user chose it.
            if (roleState.value == CharacterRole.Supporting) {
                roleState.value = CharacterRole.fromRaw(generated.role)
            }
        }
        // Insufficient drops shows a resource message with the required amount, an ApiError2 shows
        // its detail text, and any other error shows the fallback message.
        result.exceptionOrNull()?.let { error ->
            errorState.value = when (error) {
                is InsufficientDropsException -> ResourceMessage(R.string.gacha_insufficient_drops_suffix, error.required)
                is ApiError2 -> TextValue(error.messageDetail)
                else -> TextValue(fallbackErrorMessage)
            }
        }
        // This runs after both branches, so the loading flag is cleared on success and on failure,
        // while errorState is not reset on success.
        loadingState.value = false
    }
}
