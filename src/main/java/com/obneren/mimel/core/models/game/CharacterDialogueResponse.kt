/*
 * Holds one dialogue line, a character name and its text, read from a JSON object; absent keys
 * become empty strings through optString.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class CharacterDialogueResponse(
    val character: String,
    val text: String
) {
    companion object {
        fun fromJson(json: JSONObject): CharacterDialogueResponse {
            return CharacterDialogueResponse(
                character = json.optString("character"),
                text = json.optString("text")
            )
        }
    }
}
