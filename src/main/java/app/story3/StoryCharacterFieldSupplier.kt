/*
 * Supplies one initial form value per kind, taken from the given character, or a default when the
 * character or the field is null. Strings default to empty, lists to empty lists, gender to Other,
 * role to Supporting and the romance level to 0f. Every kind except 1 returns a new MutableState,
 * so edits last only as long as the caller keeps the returned object.
 */
package app.story3

import androidx.compose.runtime.mutableStateOf
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import java.util.UUID

class StoryCharacterFieldSupplier(
    private val character: StoryCharacter?,
    private val kind: Int,
) : () -> Any? {
    /**
     * Every kind above 15 falls through to the image field.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> mutableStateOf(character?.name.orEmpty())
        // Keeps an existing non-blank id, otherwise generates a new one
        1 -> character?.characterId?.takeIf { !it.isBlank() } ?: UUID.randomUUID().toString()
        2 -> mutableStateOf(character?.age.orEmpty())
        3 -> mutableStateOf(character?.gender ?: CharacterGender.Other)
        4 -> mutableStateOf(character?.role ?: CharacterRole.Supporting)
        5 -> mutableStateOf(character?.personality.orEmpty())
        6 -> mutableStateOf(character?.speakingStyle.orEmpty())
        7 -> mutableStateOf(character?.appearance.orEmpty())
        8 -> mutableStateOf(character?.relationshipWithProtagonist.orEmpty())
        9 -> mutableStateOf(character?.occupation.orEmpty())
        10 -> mutableStateOf(character?.backstory.orEmpty())
        11 -> mutableStateOf(character?.romanceStyle.orEmpty())
        12 -> mutableStateOf(character?.skills ?: emptyList())
        13 -> mutableStateOf(character?.dislikes ?: emptyList())
        14 -> mutableStateOf(character?.exampleDialogues ?: emptyList())
        // The integer level is stored as a Float state; for example 3 becomes 3.0f and null
        // becomes 0f.
        15 -> mutableStateOf((character?.initialRomanceLevel ?: 0).toFloat())
        else -> mutableStateOf(character?.image.orEmpty())
    }
}
