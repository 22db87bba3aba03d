package com.obneren.mimel.core.models.game

import java.time.Instant
import java.util.Date

/**
 * MessageData - Simplified data version of Message for storage
 *
 * Contains only essential message fields for sharing and storage.
 *
 * The timestamp is stored as Date and serialized as ISO 8601 text.
 */
data class MessageData(
    val character: String,
    val text: String,
    val playerInput: String? = null,
    val timestamp: Date,
    val action: String? = null
) {
    /**
     * Only character, text, timestamp and action are read from the message; nothing else is
     * carried over.
     */
    companion object {
        /**
         * Converts a Message to MessageData, keeping only the stored fields.
         *
         * @param message The full Message to convert
         * @return Lightweight MessageData for storage/sharing
         */
        fun fromMessage(message: GameMessage): MessageData {
            // playerInput copies text only when isUser is exactly true, so a false or null isUser
            // leaves it null and user messages keep their text in both fields.
            return MessageData(
                character = message.character,
                text = message.text,
                playerInput = if (message.isUser == true) message.text else null,
                timestamp = message.timestamp,
                action = message.action
            )
        }
    }

    /**
     * Converts the data class to a Map.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "character" to character,
        "text" to text,
        "playerInput" to playerInput,
        "timestamp" to Instant.ofEpochMilli(timestamp.time).toString(),
        "action" to action
    )
}
