/*
 * Holds a story character's profile and converts it between three shapes: a JSONObject read
 * through the AppUtils helpers, a plain map built by toMap, and such a map read back by fromMap.
 * Both readers accept alternate keys: id for characterId, imageUrl for image, and a romanceTraits
 * list in place of romanceStyle. They fill missing required text with empty strings and missing
 * dates with the current time. toMap writes only the primary keys, never the alternates.
 */
package com.obneren.mimel.core.models.domain

import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import app.utils.AppUtils.toDateOrNow
import java.util.Date
import app.utils.AppUtils.getDateOrNull
import app.utils.AppUtils.getJsonArrayOrNull
import app.utils.AppUtils.getStringList
import app.utils.AppUtils.getStringOrNull
import org.json.JSONObject

/**
 * Nullable fields mean the value is absent. storyIds defaults to an empty list rather than null,
 * so callers can iterate it without a null check.
 */
data class StoryCharacter(
    val characterId: String,
    val storyIds: List<String> = emptyList(),
    val name: String,
    val displayName: String,
    val gender: CharacterGender,
    val age: String,
    val role: CharacterRole,
    val personality: String,
    val relationshipWithProtagonist: String? = null,
    val occupation: String? = null,
    val speakingStyle: String,
    val appearance: String,
    val backstory: String? = null,
    val romanceStyle: String? = null,
    val skills: List<String>? = null,
    val dislikes: List<String>? = null,
    val exampleDialogues: List<String>? = null,
    val image: String? = null,
    val faceDetection: FaceDetectionRect? = null,
    val initialRomanceLevel: Int,
    val relationships: Map<String, String>? = null,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date()
) {
    /**
     * Enums are stored as their rawValue strings, and dates stay as Date objects. The required
     * fields go into the initial literal, and every optional field is assigned afterwards.
     */
    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "characterId" to characterId,
            "name" to name,
            "displayName" to displayName,
            "gender" to gender.rawValue,
            "role" to role.rawValue,
            "initialRomanceLevel" to initialRomanceLevel,
            "personality" to personality,
            "appearance" to appearance,
            "speakingStyle" to speakingStyle,
            "storyIds" to storyIds,
            "age" to age,
            "createdAt" to createdAt,
            "updatedAt" to updatedAt
        )
        // Each optional key is written even when its value is null, so a reader finds the key with
        // a null value instead of finding no key.
        map["image"] = image
        map["faceDetection"] = faceDetection?.toMap()
        map["relationships"] = relationships
        map["occupation"] = occupation
        map["relationshipWithProtagonist"] = relationshipWithProtagonist
        map["exampleDialogues"] = exampleDialogues
        map["backstory"] = backstory
        map["skills"] = skills
        map["dislikes"] = dislikes
        map["romanceStyle"] = romanceStyle
        return map
    }

    companion object {
        fun fromJson(json: JSONObject): StoryCharacter {
            // A missing or non-array storyIds yields an empty list, matching the constructor
            // default.
            val heroes = getJsonArrayOrNull(json, "storyIds")?.let { getStringList(it) } ?: emptyList()

            // An absent relationships object gives a null map, not an empty one. Every key present
            // is kept, and each value is read with optString.
            val relationships = json.optJSONObject("relationships")?.let {
                it.keys().asSequence().associateWith { key -> it.optString(key) }
            }

            // Falls back to id and then to an empty string, so fromJson never rejects a character
            // without an id. fromMap, by contrast, returns null in that case.
            val characterId = getStringOrNull(json, "characterId")
                ?: getStringOrNull(json, "id")
                ?: ""
            // Falls back to name. optString yields an empty string when name is also absent.
            val displayName = getStringOrNull(json, "displayName")
                ?: json.optString("name")
            // A string romanceStyle wins. Otherwise a romanceTraits array is joined with a comma
            // and a space, so ["shy","loyal"] becomes "shy, loyal". The result is null when
            // neither key is usable.
            val romanceStyle = getStringOrNull(json, "romanceStyle")
                ?: getJsonArrayOrNull(json, "romanceTraits")?.let { array ->
                    getStringList(array).joinToString(", ")
                }

            // optInt gives 0 for a missing initialRomanceLevel. Missing or unreadable dates become
            // the moment of parsing, so the same undated JSON parsed twice yields different
            // timestamps.
            return StoryCharacter(
                characterId = characterId,
                storyIds = heroes,
                name = json.optString("name"),
                displayName = displayName,
                gender = CharacterGender.fromRaw(getStringOrNull(json, "gender")),
                age = getStringOrNull(json, "age").orEmpty(),
                role = CharacterRole.fromRaw(getStringOrNull(json, "role")),
                personality = getStringOrNull(json, "personality").orEmpty(),
                relationshipWithProtagonist = getStringOrNull(json, "relationshipWithProtagonist"),
                occupation = getStringOrNull(json, "occupation"),
                speakingStyle = getStringOrNull(json, "speakingStyle").orEmpty(),
                appearance = getStringOrNull(json, "appearance").orEmpty(),
                backstory = getStringOrNull(json, "backstory"),
                romanceStyle = romanceStyle,
                skills = getJsonArrayOrNull(json, "skills")?.let { getStringList(it) },
                dislikes = getJsonArrayOrNull(json, "dislikes")?.let { getStringList(it) },
                exampleDialogues = getJsonArrayOrNull(json, "exampleDialogues")?.let { getStringList(it) },
                image = getStringOrNull(json, "image") ?: getStringOrNull(json, "imageUrl"),
                faceDetection = FaceDetectionRect.fromJson(json.optJSONObject("faceDetection")),
                initialRomanceLevel = json.optInt("initialRomanceLevel"),
                relationships = relationships,
                createdAt = getDateOrNull(json, "createdAt") ?: Date(),
                updatedAt = getDateOrNull(json, "updatedAt") ?: Date()
            )
        }

        /**
         * This is the only failure path. The method returns null when neither characterId nor id
         * holds a String. Every other field tolerates wrong types through as? casts and falls back
         * to the same defaults as fromJson.
         */
        fun fromMap(map: Map<String, Any?>): StoryCharacter? {
            val id = map["characterId"] as? String ?: map["id"] as? String ?: return null
            // filterIsInstance silently drops non-string entries, so ["a", 3, "b"] becomes ["a",
            // "b"].
            val heroes = (map["storyIds"] as? List<*>)?.filterIsInstance<String>() ?: emptyList()
            // A pair is dropped when either its key or its value is not a String. A missing or
            // non-map value leaves relationships null.
            val relationships = (map["relationships"] as? Map<*, *>)?.mapNotNull { (k, v) ->
                (k as? String)?.let { key ->
                    (v as? String)?.let { value -> key to value }
                }
            }?.toMap()

            return StoryCharacter(
                characterId = id,
                storyIds = heroes,
                name = map["name"] as? String ?: "",
                displayName = map["displayName"] as? String ?: map["name"] as? String ?: "",
                gender = CharacterGender.fromRaw(map["gender"] as? String),
                age = map["age"] as? String ?: "",
                role = CharacterRole.fromRaw(map["role"] as? String),
                personality = map["personality"] as? String ?: "",
                relationshipWithProtagonist = map["relationshipWithProtagonist"] as? String,
                occupation = map["occupation"] as? String,
                speakingStyle = map["speakingStyle"] as? String ?: "",
                appearance = map["appearance"] as? String ?: "",
                backstory = map["backstory"] as? String,
                romanceStyle = map["romanceStyle"] as? String ?: (map["romanceTraits"] as? List<*>)?.filterIsInstance<String>()?.joinToString(", "),
                skills = (map["skills"] as? List<*>)?.filterIsInstance<String>(),
                dislikes = (map["dislikes"] as? List<*>)?.filterIsInstance<String>(),
                exampleDialogues = (map["exampleDialogues"] as? List<*>)?.filterIsInstance<String>(),
                image = map["image"] as? String ?: map["imageUrl"] as? String,
                faceDetection = (map["faceDetection"] as? Map<*, *>)?.let {
                    FaceDetectionRect(
                        x = (it["x"] as? Number)?.toDouble() ?: 0.0,
                        y = (it["y"] as? Number)?.toDouble() ?: 0.0,
                        width = (it["width"] as? Number)?.toDouble() ?: 0.0,
                        height = (it["height"] as? Number)?.toDouble() ?: 0.0,
                        confidence = (it["confidence"] as? Number)?.toDouble()
                    )
                },
                initialRomanceLevel = (map["initialRomanceLevel"] as? Number)?.toInt() ?: 0,
                relationships = relationships,
                createdAt = toDateOrNow(map["createdAt"]),
                updatedAt = toDateOrNow(map["updatedAt"])
            )
        }
    }
}
