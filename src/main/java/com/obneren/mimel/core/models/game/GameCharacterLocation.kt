/*
 * Holds one character's whereabouts and converts it to and from a loose key-value map or an
 * org.json object. Both readers turn missing text into an empty string and missing presence into
 * false. toMap writes only the optional fields that are set, so absent values stay absent when a
 * map is written and read back.
 */
package com.obneren.mimel.core.models.game

import app.utils.toDateOrNull
import app.utils.getDateOrNull
import org.json.JSONObject
import java.util.Date

data class GameCharacterLocation(
    val characterId: String,
    val name: String,
    var currentLocation: String,
    var isPresent: Boolean,
    var lastSeenLocation: String? = null,
    var enteredAt: Date? = null,
    var leftAt: Date? = null
) {
    companion object {
        /**
         * A value of the wrong type counts as absent, so a non-String characterId becomes ""
         * instead of failing the cast.
         */
        fun fromMap(map: Map<String, Any?>): GameCharacterLocation {
            return GameCharacterLocation(
                characterId = map["characterId"] as? String ?: "",
                name = map["name"] as? String ?: "",
                currentLocation = map["currentLocation"] as? String ?: "",
                isPresent = map["isPresent"] as? Boolean ?: false,
                lastSeenLocation = map["lastSeenLocation"] as? String,
                enteredAt = map["enteredAt"].toDateOrNull(),
                leftAt = map["leftAt"].toDateOrNull()
            )
        }

        fun fromJson(json: JSONObject): GameCharacterLocation {
            return GameCharacterLocation(
                characterId = json.optString("characterId"),
                name = json.optString("name"),
                currentLocation = json.optString("currentLocation"),
                isPresent = json.optBoolean("isPresent"),
                lastSeenLocation = json.optString("lastSeenLocation", null),
                enteredAt = json.getDateOrNull("enteredAt"),
                leftAt = json.getDateOrNull("leftAt")
            )
        }
    }

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>(
            "characterId" to characterId,
            "name" to name,
            "currentLocation" to currentLocation,
            "isPresent" to isPresent
        )
        // Null optionals are left out, which lets the map hold non-null Any values; dates go in as
        // Date objects.
        lastSeenLocation?.let { map["lastSeenLocation"] = it }
        enteredAt?.let { map["enteredAt"] = it }
        leftAt?.let { map["leftAt"] = it }
        return map
    }
}
