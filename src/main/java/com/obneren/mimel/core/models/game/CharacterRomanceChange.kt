/*
 * A change amount for a named character, with its reason, parsed from JSON.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class CharacterRomanceChange(
    val character: String,
    val change: Double,
    val reason: String
) {
    companion object {
        fun fromJson(json: JSONObject): CharacterRomanceChange {
            return CharacterRomanceChange(
                character = json.optString("character"),
                change = json.optDouble("change"),
                reason = json.optString("reason")
            )
        }
    }
}
