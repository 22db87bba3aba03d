/*
 * Holds one dream story's metadata, counters, visibility, characters, style hints and scene data,
 * and converts it to and from storage forms. toMap flattens the story into a mutable key-value
 * map, and fromMap rebuilds it from such a map. fromJson reads the same fields from a JSONObject,
 * accepting a few alternate keys. Both readers fill absent or wrongly typed values with defaults,
 * and both store an access password only as a SHA-256 hex hash.
 */
package com.obneren.mimel.core.models.domain

import com.obneren.mimel.core.models.enums.StoryVisibility
import com.obneren.mimel.core.models.game.InitialSceneData
import app.utils.toDateOrNow
import app.utils.toDateOrNull
import app.utils.getDateOrNull
import app.utils.getDoubleOrNull
import app.utils.getIntOrNull
import app.utils.getJsonArrayOrNull
import app.utils.getStringOrNull
import app.utils.stringList
import java.security.MessageDigest
import java.util.Date
import org.json.JSONObject

/**
 * Represents a complete dream story entity.
 */
data class DreamStory(
    // === Core Metadata ===
    val storyId: String,
    val title: String,
    val summary: String,
    val introduction: String? = null,
    val uid: String,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date(),
    val coverImageUrl: String? = null,
    val category: List<String>,
    val tags: List<String> = emptyList(),

    // === Status & Metrics ===
    val viewCount: Int = 0,
    val likeCount: Int = 0,
    val playCount: Int = 0,
    val isAdultContent: Boolean = false,
    val visibility: StoryVisibility = StoryVisibility.Private,
    val accessPasswordHash: String? = null,

    // === Settings & Characters ===
    val characters: List<StoryCharacter> = emptyList(),
    val worldSetting: String? = null,
    val protagonistRole: String? = null,
    val relationshipDetails: String? = null,

    // === AI Style Guidance ===
    val conversationStyle: String? = null,
    val characterResponseStyle: String? = null,

    // === Optional Community Info ===
    val rating: Float? = null,
    val reviewCount: Int? = null,

    // === Game Scene Data ===
    val initialSceneText: String? = null,
    val initialSceneData: InitialSceneData? = null,

    // === Drama Script Status ===
    val dramaScriptStatus: String? = null,
    val dramaScriptGeneratedAt: Date? = null
) {
    /** Alias of `storyId`. */
    val id: String
        get() = storyId

    /**
     * Builds the storage map read back by fromMap; visibility is written as its raw string so
     * StoryVisibility.fromRaw can restore it, and each character and the scene data are nested as
     * their own maps.
     */
    fun toMap(): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "storyId" to storyId,
            "title" to title,
            "summary" to summary,
            "uid" to uid,
            "createdAt" to createdAt,
            "updatedAt" to updatedAt,
            "coverImageUrl" to coverImageUrl,
            "category" to category,
            "tags" to tags,
            "viewCount" to viewCount,
            "likeCount" to likeCount,
            "playCount" to playCount,
            "isAdultContent" to isAdultContent,
            "visibility" to visibility.rawValue,
            "characters" to characters.map { it.toMap() }
        )

        // The hash key is left out entirely when the hash is null or blank, so a story without a
        // password has no such key at all.
        if (!accessPasswordHash.isNullOrBlank()) {
            // Only the hash is ever written; no plain "accessPassword" key is produced, so fromMap
            // takes its stored-hash branch on a round trip and never hashes a hash again.
            map["accessPasswordHash"] = accessPasswordHash
        }

        // Unlike the hash, these optional fields are always written, with an explicit null value
        // when unset, so the key is present in every map this method returns.
        map["introduction"] = introduction
        map["worldSetting"] = worldSetting
        map["protagonistRole"] = protagonistRole
        map["relationshipDetails"] = relationshipDetails
        map["conversationStyle"] = conversationStyle
        map["characterResponseStyle"] = characterResponseStyle
        map["rating"] = rating
        map["reviewCount"] = reviewCount
        map["initialSceneText"] = initialSceneText
        map["initialSceneData"] = initialSceneData?.toMap()
        map["dramaScriptStatus"] = dramaScriptStatus
        map["dramaScriptGeneratedAt"] = dramaScriptGeneratedAt

        return map
    }

    /**
     * Picks the image for display: a non-blank cover URL wins, and a blank one counts as missing.
     * Otherwise it takes the first character whose image is non-blank. With cover "" and
     * characters whose images are null, "" and "a.png", the result is "a.png"; if no image
     * qualifies, the result is null.
     */
    fun coverOrCharacterImage(): String? =
        coverImageUrl?.takeIf { it.isNotBlank() } ?: characters.firstOrNull { !it.image.isNullOrBlank() }?.image

    companion object {
        /**
         * Returns null only when no story id can be found; every other missing or mistyped field
         * falls back to a default.
         */
        fun fromMap(map: Map<String, Any?>, defaultStoryId: String? = null): DreamStory? {
            // The id is taken from the map only if it is a String, then from defaultStoryId; a
            // numeric storyId such as 42 counts as missing.
            val storyId = map["storyId"] as? String ?: defaultStoryId ?: return null
            // List entries that are not maps are skipped rather than failing the whole story, and
            // a missing or non-list value gives an empty list.
            val characters = (map["characters"] as? List<*>)?.mapNotNull { character ->
                (character as? Map<String, Any?>)?.let { StoryCharacter.fromMap(it) }
            }.orEmpty()
            val initialSceneData = (map["initialSceneData"] as? Map<String, Any?>)?.let {
                InitialSceneData.fromMap(it)
            }

            // A stored hash wins; otherwise a plain password is hashed with SHA-256
            val accessPasswordHash = (map["accessPasswordHash"] as? String)?.takeIf { it.isNotBlank() }
                ?: (map["accessPassword"] as? String)?.takeIf { it.isNotBlank() }?.let {
                    // Encodes the password as UTF-8 bytes and writes each digest byte as two
                    // lowercase hex digits, so byte 10 becomes "0a" and byte -1 becomes "ff",
                    // giving 64 characters for the 32-byte digest.
                    java.security.MessageDigest.getInstance("SHA-256").digest(it.toByteArray())
                        .joinToString(separator = "") { b -> "%02x".format(b) }
                }

            // Counters accept any Number and truncate it, so a stored 3.9 becomes 3; title,
            // summary and uid default to empty strings, and summary also accepts the "description"
            // key.
            return DreamStory(
                storyId = storyId,
                title = map["title"] as? String ?: "",
                summary = map["summary"] as? String ?: map["description"] as? String ?: "",
                introduction = map["introduction"] as? String,
                uid = map["uid"] as? String ?: "",
                createdAt = map["createdAt"].toDateOrNow(),
                updatedAt = map["updatedAt"].toDateOrNow(),
                coverImageUrl = map["coverImageUrl"] as? String,
                category = (map["category"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList(),
                tags = (map["tags"] as? List<*>)?.mapNotNull { it as? String } ?: emptyList(),
                viewCount = (map["viewCount"] as? Number)?.toInt() ?: 0,
                likeCount = (map["likeCount"] as? Number)?.toInt() ?: 0,
                playCount = (map["playCount"] as? Number)?.toInt() ?: 0,
                isAdultContent = map["isAdultContent"] as? Boolean ?: false,
                visibility = StoryVisibility.fromRaw(map["visibility"] as? String),
                accessPasswordHash = accessPasswordHash,
                characters = characters,
                worldSetting = map["worldSetting"] as? String,
                protagonistRole = map["protagonistRole"] as? String,
                relationshipDetails = map["relationshipDetails"] as? String,
                conversationStyle = map["conversationStyle"] as? String,
                characterResponseStyle = map["characterResponseStyle"] as? String,
                rating = (map["rating"] as? Number)?.toFloat(),
                reviewCount = (map["reviewCount"] as? Number)?.toInt(),
                initialSceneText = map["initialSceneText"] as? String,
                initialSceneData = initialSceneData,
                dramaScriptStatus = map["dramaScriptStatus"] as? String,
                dramaScriptGeneratedAt = map["dramaScriptGeneratedAt"].toDateOrNull()
            )
        }

        /**
         * Unlike fromMap, this never returns null. The id falls back from "storyId" to "id" and
         * finally to an empty string, and uid also accepts "authorId".
         */
        fun fromJson(json: JSONObject): DreamStory {
            // optJSONObject yields null for entries that are not JSON objects, so mapNotNull drops
            // them.
            val characters = json.getJsonArrayOrNull("characters")?.let { array ->
                (0 until array.length()).mapNotNull { index ->
                    array.optJSONObject(index)?.let { item -> StoryCharacter.fromJson(item) }
                }
            } ?: emptyList()
            val initialSceneData = json.optJSONObject("initialSceneData")?.let { InitialSceneData.fromJson(it) }

            val accessPasswordHash = json.getStringOrNull("accessPasswordHash")
            val accessPassword = json.getStringOrNull("accessPassword")
            // Same precedence as fromMap: a non-blank stored hash is kept unchanged, a non-blank
            // plain password is hashed, and otherwise there is no hash.
            val resolvedAccessPasswordHash = if (!accessPasswordHash.isNullOrBlank()) {
                accessPasswordHash
            } else if (!accessPassword.isNullOrBlank()) {
                // Hex encoding matches fromMap, so the same password yields the same 64-character
                // hash from either source.
                MessageDigest.getInstance("SHA-256").digest(accessPassword.toByteArray())
                    .joinToString(separator = "") { b -> "%02x".format(b) }
            } else {
                null
            }

            // optInt and optBoolean return 0 and false when a key is absent, so the counters and
            // the adult flag get the same defaults that fromMap uses.
            return DreamStory(
                storyId = json.getStringOrNull("storyId") ?: json.getStringOrNull("id") ?: "",
                title = json.optString("title"),
                summary = json.getStringOrNull("summary") ?: json.getStringOrNull("description") ?: "",
                introduction = json.getStringOrNull("introduction"),
                uid = json.getStringOrNull("uid") ?: json.getStringOrNull("authorId") ?: "",
                createdAt = json.getDateOrNull("createdAt") ?: Date(),
                updatedAt = json.getDateOrNull("updatedAt") ?: Date(),
                coverImageUrl = json.getStringOrNull("coverImageUrl"),
                category = json.getJsonArrayOrNull("category")?.stringList() ?: emptyList(),
                tags = json.getJsonArrayOrNull("tags")?.stringList() ?: emptyList(),
                viewCount = json.optInt("viewCount"),
                likeCount = json.optInt("likeCount"),
                playCount = json.optInt("playCount"),
                isAdultContent = json.optBoolean("isAdultContent"),
                visibility = StoryVisibility.fromRaw(json.getStringOrNull("visibility")),
                accessPasswordHash = resolvedAccessPasswordHash,
                characters = characters,
                worldSetting = json.getStringOrNull("worldSetting"),
                protagonistRole = json.getStringOrNull("protagonistRole"),
                relationshipDetails = json.getStringOrNull("relationshipDetails"),
                conversationStyle = json.getStringOrNull("conversationStyle"),
                characterResponseStyle = json.getStringOrNull("characterResponseStyle"),
                rating = json.getDoubleOrNull("rating")?.toFloat(),
                reviewCount = json.getIntOrNull("reviewCount"),
                initialSceneText = json.getStringOrNull("initialSceneText"),
                initialSceneData = initialSceneData,
                dramaScriptStatus = json.getStringOrNull("dramaScriptStatus"),
                dramaScriptGeneratedAt = json.getDateOrNull("dramaScriptGeneratedAt")
            )
        }
    }
}
