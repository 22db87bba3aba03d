/*
 * Holds one character profile as seven non-null strings and seven nullable fields, three of which
 * are string lists.
 */
package app.story2

data class AIGeneratedCharacter(
    val name: String,
    val gender: String,
    val age: String,
    val personality: String,
    val appearance: String,
    val speakingStyle: String,
    val role: String,
    val exampleDialogues: List<String>?,
    val occupation: String?,
    val relationshipWithProtagonist: String?,
    val backstory: String?,
    val romanceStyle: String?,
    val skills: List<String>?,
    val dislikes: List<String>?
)
