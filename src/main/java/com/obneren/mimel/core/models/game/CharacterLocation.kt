/*
 * Records where a character is, whether present, and why. It is built from a JSON object or from a
 * loosely typed map, and toMap writes the same keys that fromMap reads, so a value survives a map
 * round trip unchanged.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class CharacterLocation(
    val characterId: String,
    val character: String,
    val location: String,
    val isPresent: Boolean,
    val reason: String
) {
    companion object {
        /**
         * When a key is absent, optString yields empty text and optBoolean yields false.
         */
        fun fromJson(json: JSONObject): CharacterLocation {
            return CharacterLocation(
                characterId = json.optString("characterId"),
                character = json.optString("character"),
                location = json.optString("location"),
                isPresent = json.optBoolean("isPresent"),
                reason = json.optString("reason")
            )
        }

        /**
         * Values of the wrong type count as missing: a non-String field becomes empty, and a
         * non-Boolean isPresent becomes false.
         */
        fun fromMap(map: Map<String, Any?>): CharacterLocation {
            return CharacterLocation(
                characterId = (map["characterId"] as? String).orEmpty(),
                character = (map["character"] as? String).orEmpty(),
                location = (map["location"] as? String).orEmpty(),
                isPresent = (map["isPresent"] as? Boolean) ?: false,
                reason = (map["reason"] as? String).orEmpty()
            )
        }
    }

    fun toMap(): Map<String, Any> = mapOf(
        "characterId" to characterId,
        "character" to character,
        "location" to location,
        "isPresent" to isPresent,
        "reason" to reason
    )
}
