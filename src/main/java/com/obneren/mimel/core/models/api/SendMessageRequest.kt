/*
 * Serializes a player message request into a JSON object with camel-case keys.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class SendMessageRequest(
    val sessionId: String,
    val messageId: String,
    val playerInput: String,
    val action: String? = null
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("sessionId", sessionId)
        put("messageId", messageId)
        put("playerInput", playerInput)
        // The action is written only when set, so a null action leaves the key out.
        action?.let { put("action", it) }
    }
}
