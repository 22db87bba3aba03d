/*
 * Carries the parsed fields of a scene change, where every field is optional. Only the JSON parser
 * builds it, and it reads each camelCase key independently of the others.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class SceneUpdate(
    val location: String?,
    val locationDescription: String?,
    val timeOfDay: String?,
    val weather: String?,
    val season: String?,
    val atmosphere: String?,
    val characterInitialState: String?,
    val playerSituation: String?,
    val mood: String?
) {
    companion object {
        /**
         * Each field is null when its key is absent, so callers can tell a missing value from an
         * empty string.
         */
        fun fromJson(json: JSONObject): SceneUpdate {
            return SceneUpdate(
                location = json.optString("location", null),
                locationDescription = json.optString("locationDescription", null),
                timeOfDay = json.optString("timeOfDay", null),
                weather = json.optString("weather", null),
                season = json.optString("season", null),
                atmosphere = json.optString("atmosphere", null),
                characterInitialState = json.optString("characterInitialState", null),
                playerSituation = json.optString("playerSituation", null),
                mood = json.optString("mood", null)
            )
        }
    }
}
