/*
 * Holds the optional descriptive fields of a scene's starting state and converts them to and from
 * JSON objects and plain maps. Every field may be null. toMap leaves null fields out, and both
 * readers turn a missing key into null, so reading a toMap result back with fromMap gives an equal
 * object. The two readers treat values of the wrong type differently: fromJson turns them into
 * text, while fromMap drops them.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject
import app.utils.getJsonArrayOrNull

/**
 * Initial setup of a game scene.
 */
data class InitialSetup(
    val location: String? = null,
    val locationDescription: String? = null,
    val timeOfDay: String? = null,
    val weather: String? = null,
    val season: String? = null,
    val atmosphere: String? = null,
    val characterInitialState: String? = null,
    val playerSituation: String? = null,
    val potentialEvents: List<String>? = null,
    val narrativeHook: String? = null,
    val mood: String? = null,
) {
    fun toMap(): Map<String, Any> {
        // Only non-null fields become entries, so an object with every field null maps to an empty
        // map.
        val map = mutableMapOf<String, Any>()
        location?.let { map["location"] = it }
        locationDescription?.let { map["locationDescription"] = it }
        timeOfDay?.let { map["timeOfDay"] = it }
        weather?.let { map["weather"] = it }
        season?.let { map["season"] = it }
        atmosphere?.let { map["atmosphere"] = it }
        characterInitialState?.let { map["characterInitialState"] = it }
        playerSituation?.let { map["playerSituation"] = it }
        // An empty potentialEvents list is non-null, so it is kept as an empty list rather than
        // left out.
        potentialEvents?.let { map["potentialEvents"] = it }
        narrativeHook?.let { map["narrativeHook"] = it }
        mood?.let { map["mood"] = it }
        return map
    }

    companion object {
        /**
         * optString with a null fallback gives null for an absent key, while a present non-string
         * value is turned into text, so a timeOfDay of 3 becomes "3". Elements of potentialEvents
         * are read by index with optString in the same way.
         */
        fun fromJson(json: JSONObject): InitialSetup = InitialSetup(
            location = json.optString("location", null),
            locationDescription = json.optString("locationDescription", null),
            timeOfDay = json.optString("timeOfDay", null),
            weather = json.optString("weather", null),
            season = json.optString("season", null),
            atmosphere = json.optString("atmosphere", null),
            characterInitialState = json.optString("characterInitialState", null),
            playerSituation = json.optString("playerSituation", null),
            potentialEvents =
            json.getJsonArrayOrNull("potentialEvents")?.let {
                (0 until it.length()).map { i -> it.optString(i) }
            },
            narrativeHook = json.optString("narrativeHook", null),
            mood = json.optString("mood", null),
        )

        /**
         * Each as? cast turns a value of the wrong type into null, so a timeOfDay of 3 becomes
         * null here, unlike in fromJson. In potentialEvents, mapNotNull drops non-string items, so
         * ["a", 2] becomes ["a"], where fromJson would give ["a", "2"].
         */
        fun fromMap(map: Map<String, Any?>): InitialSetup = InitialSetup(
            location = map["location"] as? String,
            locationDescription = map["locationDescription"] as? String,
            timeOfDay = map["timeOfDay"] as? String,
            weather = map["weather"] as? String,
            season = map["season"] as? String,
            atmosphere = map["atmosphere"] as? String,
            characterInitialState = map["characterInitialState"] as? String,
            playerSituation = map["playerSituation"] as? String,
            potentialEvents = (map["potentialEvents"] as? List<*>)?.mapNotNull { it as? String },
            narrativeHook = map["narrativeHook"] as? String,
            mood = map["mood"] as? String,
        )
    }
}
