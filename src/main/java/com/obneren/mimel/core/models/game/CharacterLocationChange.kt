/*
 * Describes a character arriving at or leaving a location, with the reason, read from JSON. Unlike
 * CharacterLocation, it has no character id and no map conversion.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class CharacterLocationChange(
    val character: String,
    val location: String,
    val isPresent: Boolean,
    val reason: String
) {
    companion object {
        fun fromJson(json: JSONObject): CharacterLocationChange {
            return CharacterLocationChange(
                character = json.optString("character"),
                location = json.optString("location"),
                isPresent = json.optBoolean("isPresent"),
                reason = json.optString("reason")
            )
        }
    }
}
