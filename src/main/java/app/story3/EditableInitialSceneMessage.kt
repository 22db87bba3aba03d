/*
 * Immutable record of one message: role, character fields and text.
 */
package app.story3

data class EditableInitialSceneMessage(
    val id: String,
    val role: MessageRole,
    val character: String,
    val characterId: String?,
    val characterName: String?,
    val text: String
)
