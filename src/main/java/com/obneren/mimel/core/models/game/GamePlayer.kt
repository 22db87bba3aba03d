/*
 * Turns one game participant's profile from a JSON object or a loosely typed map into a
 * GamePlayer, and back into a map. Only the name is required, and every other field may be null.
 * The two readers treat age the same way: a text value is kept as is, a number is turned into its
 * text form, and anything else becomes null.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject
import app.utils.getJsonArrayOrNull

data class GamePlayer(
    val name: String,
    val userId: String? = null,
    val gender: String? = null,
    val age: String? = null, // Can be optional
    val profileImage: String? = null,
    val romanticPreference: String? = null,
    val favoriteGenres: List<String>? = null
) {
    companion object {
        /**
         * A missing name becomes an empty string. The favoriteGenres elements are read with
         * optString, so a non-string element is stored in its text form.
         */
        fun fromJson(json: JSONObject): GamePlayer {
            return GamePlayer(
                name = json.optString("name"),
                userId = json.optString("userId", null),
                gender = json.optString("gender", null),
                age = when (val a = json.opt("age")) {
                    is String -> a
                    is Number -> a.toString()
                    else -> null
                },
                profileImage = json.optString("profileImage", null),
                romanticPreference = json.optString("romanticPreference", null),
                favoriteGenres = json.getJsonArrayOrNull("favoriteGenres")?.let { array ->
                    (0 until array.length()).map { array.optString(it) }
                }
            )
        }

        /**
         * Create GamePlayer from Map<String, Any>
         */
        fun fromMap(map: Map<String, Any?>): GamePlayer {
            // If a value has the wrong type, it is dropped rather than raising an error. For
            // example, ["a", 3] gives ["a"] for favoriteGenres, and an age of 25.0 gives "25.0".
            return GamePlayer(
                name = map["name"] as? String ?: "",
                userId = map["userId"] as? String,
                gender = map["gender"] as? String,
                age = when (val age = map["age"]) {
                    is String -> age
                    is Number -> age.toString()
                    else -> null
                },
                profileImage = map["profileImage"] as? String,
                romanticPreference = map["romanticPreference"] as? String,
                favoriteGenres = when (val genres = map["favoriteGenres"]) {
                    is List<*> -> genres.filterIsInstance<String>()
                    else -> null
                }
            )
        }
    }

    /**
     * Convert this GamePlayer to a Map<String, Any>
     */
    fun toMap(): Map<String, Any> {
        // Fields that are null are left out rather than stored as null, so fromMap(toMap()) gives
        // back an equal GamePlayer. An empty genre list is still included, because it is not null.
        val map = mutableMapOf<String, Any>(
            "name" to name
        )
        // Add optional fields if they're not null
        userId?.let { map["userId"] = it }
        gender?.let { map["gender"] = it }
        age?.let { map["age"] = it }
        profileImage?.let { map["profileImage"] = it }
        romanticPreference?.let { map["romanticPreference"] = it }
        favoriteGenres?.let { map["favoriteGenres"] = it }

        return map
    }
}
