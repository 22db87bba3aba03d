/*
 * GameSession holds one player's progress through a story and moves it between three forms: an
 * org.json object, a loosely typed map, and back to a map. fromJson and fromMap read the same
 * keys, and toMap writes them back out for fromMap to read. Most fields are vars that callers
 * change in place. initializeRomanceLevelsIfNeeded fills in per-character romance levels from the
 * story's characters before they are relied on. The JSON parser throws when the player is missing,
 * while the map parser returns null when a required entry is missing or has the wrong type.
 */
package com.obneren.mimel.core.models.game

import app.utils.AppUtils
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import app.utils.AppUtils.toDateOrNow
import app.utils.AppUtils.toDateOrNull
import java.util.Date
import org.json.JSONObject

/**
 * Individual game session tracking player progress
 */
data class GameSession(
    val sessionId: String,
    val player: GamePlayer,
    val story: DreamStory,
    val lastInteractedCharacterId: String? = null,
    var currentScene: Scene? = null,
    var romanceLevel: Double,
    var messages: List<GameMessage> = emptyList(),
    var characterLocations: List<GameCharacterLocation>? = null,
    var completedMilestones: List<Int>? = null,
    var currentSegmentIndex: Int? = null,
    var narrativeChain: NarrativeChain? = null,
    val createdAt: Date = Date(),
    var lastUpdated: Date = Date(),
    var responseStatus: String? = null,
    var responseSince: Date? = null,
    var lastUserMessage: GameMessage? = null,
    var lastReadMessageId: String? = null,
    // Per-character romance levels
    var allRomanceLevels: Map<String, Double>? = null,
    // API version from session
    var apiVersion: String? = null
) {
    companion object {
        /**
         * Parse a JSON object to GameSession
         */
        fun fromJson(json: JSONObject): GameSession {
            // Story
            val storyJson = AppUtils.getJsonObjectOrNull(json, "story") ?: org.json.JSONObject()
            // A missing or non-object story becomes an empty JSONObject, so DreamStory.fromJson
            // still runs and the parse carries on.
            val story = DreamStory.fromJson(storyJson)

            // Current scene
            val currentScene = AppUtils.getJsonObjectOrNull(json, "currentScene")?.let {
                // An absent scene stays null here rather than becoming a default Scene.
                Scene.fromJson(it)
            }

            // Messages
            val messages = AppUtils.getJsonArrayOrNull(json, "messages")?.let { msgs ->
                AppUtils.getJsonObjectList(msgs).map { GameMessage.fromJson(it) }
            } ?: emptyList()

            // Character locations
            val characterLocations = AppUtils.getJsonArrayOrNull(json, "characterLocations")?.let { locs ->
                AppUtils.getJsonObjectList(locs).map { GameCharacterLocation.fromJson(it) }
            }

            // Completed milestones
            val completedMilestones = AppUtils.getJsonArrayOrNull(json, "completedMilestones")?.let { arr ->
                (0 until arr.length()).map { i -> arr.optInt(i) }
            }

            // Response status
            val responseSince = AppUtils.getDateOrNull(json, "responseSince")
            val lastUserMessage = AppUtils.getJsonObjectOrNull(json, "lastUserMessage")?.let {
                GameMessage.fromJson(it)
            }
            // Passing null through keeps an absent key distinct from an empty object: the first
            // gives null levels, the second an empty map.
            val allRomanceLevels = parseRomanceLevels(AppUtils.getJsonObjectOrNull(json, "allRomanceLevels"))

            // Player
            val playerJson = json.getJSONObject("player")
            // Player is the only strictly required key in this parser: getJSONObject above throws
            // JSONException when it is absent or not an object, so the whole parse fails instead
            // of falling back.
            val player = GamePlayer.fromJson(playerJson)

            // Missing string keys come back as null through the null fallback. A missing
            // romanceLevel becomes NaN from optDouble, not 0.0 as in fromMap. The has check keeps
            // an absent currentSegmentIndex null instead of optInt's 0.
            return GameSession(
                    sessionId = json.optString("sessionId"),
                    player = player,
                    story = story,
                    lastInteractedCharacterId = json.optString("lastInteractedCharacterId", null),
                    currentScene = currentScene,
                    romanceLevel = json.optDouble("romanceLevel"),
                    messages = messages,
                    characterLocations = characterLocations,
                    completedMilestones = completedMilestones,
                    currentSegmentIndex = if (json.has("currentSegmentIndex")) json.optInt("currentSegmentIndex") else null,
                    narrativeChain = AppUtils.getJsonObjectOrNull(json, "narrativeChain")?.let {
                        NarrativeChain.fromJson(it)
                    },
                    createdAt = AppUtils.getDateOrNull(json, "createdAt") ?: Date(),
                    lastUpdated = AppUtils.getDateOrNull(json, "lastUpdated") ?: Date(),
                    responseStatus = json.optString("responseStatus", null),
                    responseSince = responseSince,
                    lastUserMessage = lastUserMessage,
                    lastReadMessageId = json.optString("lastReadMessageId", null),
                    allRomanceLevels = allRomanceLevels,
                    apiVersion = json.optString("apiVersion", null)
            )
        }

        /**
         * Parse a Map to GameSession
         */
        fun fromMap(map: Map<String, Any?>): GameSession? {
            // The as? casts check only that the value is a Map, not its key or value types, so a
            // wrongly shaped nested map surfaces later inside the nested fromMap.
            val sessionId = map["sessionId"] as? String ?: return null
            val playerMap = map["player"] as? Map<String, Any?> ?: return null
            val storyMap = map["story"] as? Map<String, Any?> ?: return null
            // A null from DreamStory.fromMap hits return null inside the argument list, so the
            // whole session is dropped, as it is for a missing sessionId, player or story.
            return GameSession(
                    sessionId = sessionId,
                    player = GamePlayer.fromMap(playerMap),
                    story = DreamStory.fromMap(storyMap) ?: return null,
                    lastInteractedCharacterId = map["lastInteractedCharacterId"] as? String,
                    currentScene = (map["currentScene"] as? Map<String, Any?>)?.let { Scene.fromMap(it) },
                    romanceLevel = (map["romanceLevel"] as? Number)?.toDouble() ?: 0.0,
                    messages = (map["messages"] as? List<*>)
                            ?.mapNotNull { (it as? Map<String, Any?>)?.let { m -> GameMessage.fromMap(m) } }
                            ?: emptyList(),
                    characterLocations = (map["characterLocations"] as? List<*>)
                            ?.mapNotNull { (it as? Map<String, Any?>)?.let { m -> GameCharacterLocation.fromMap(m) } },
                    completedMilestones = (map["completedMilestones"] as? List<*>)
                            ?.mapNotNull { (it as? Number)?.toInt() },
                    currentSegmentIndex = (map["currentSegmentIndex"] as? Number)?.toInt(),
                    narrativeChain = (map["narrativeChain"] as? Map<String, Any?>)?.let { NarrativeChain.fromMap(it) },
                    createdAt = toDateOrNow(map["createdAt"]),
                    lastUpdated = toDateOrNow(map["lastUpdated"]),
                    responseStatus = map["responseStatus"] as? String,
                    responseSince = toDateOrNull(map["responseSince"]),
                    lastUserMessage = (map["lastUserMessage"] as? Map<String, Any?>)?.let { GameMessage.fromMap(it) },
                    lastReadMessageId = map["lastReadMessageId"] as? String,
                    allRomanceLevels = (map["allRomanceLevels"] as? Map<*, *>)?.let {
                        // Only String keys with numeric values survive. For example, {"a": 3, "b":
                        // "x"} becomes {"a": 3.0}.
                        it.mapNotNull { (k, v) ->
                            if (k is String && v is Number) k to v.toDouble() else null
                        }.toMap()
                    },
                    apiVersion = map["apiVersion"] as? String
            )
        }

        /**
         * Parse romance levels map from a JSON object
         */
        fun parseRomanceLevels(json: org.json.JSONObject?): Map<String, Double>? {
            if (json == null) return null
            // optDouble yields NaN for a value that is not a number, so such entries are kept as
            // NaN. fromMap drops them instead.
            return json.keys().asSequence().associateWith { key ->
                json.optDouble(key)
            }
        }

        /**
         * Create default romance levels for characters
         */
        fun createInitialRomanceLevels(characters: List<StoryCharacter>): Map<String, Double> {
            // associate keeps the last entry for a repeated characterId, so duplicate characters
            // collapse into one level.
            return characters.associate { character ->
                character.characterId to character.initialRomanceLevel.toDouble()
            }
        }

    }

    /**
     * Initialize romance levels if not set
     */
    fun initializeRomanceLevelsIfNeeded() {
        // An empty map counts as unset, so levels parsed from an empty JSON object still get
        // initialized. A non-empty map is left untouched even when it lacks some of the story's
        // characters.
        if (allRomanceLevels == null || allRomanceLevels!!.isEmpty()) {
            allRomanceLevels = createInitialRomanceLevels(story.characters)
        }
    }

    // Alias for sessionId
    val id: String
        get() = sessionId

    /**
     * Convert to a Map.
     */
    fun toMap(): Map<String, Any?> {
        // These keys are always written. Dates stay as Date objects rather than strings, and
        // fromMap reads them back through toDateOrNow.
        val map = mutableMapOf<String, Any?>(
                "sessionId" to sessionId,
                "player" to player.toMap(),
                "story" to story.toMap(),
                "lastInteractedCharacterId" to lastInteractedCharacterId,
                "romanceLevel" to romanceLevel,
                "messages" to messages.map { it.toRawData() },
                "createdAt" to createdAt,
                "lastUpdated" to lastUpdated
        )

        // Optional fields are added only when non-null, so the key is absent and fromMap's safe
        // casts read it back as null.
        currentScene?.let { map["currentScene"] = it.toMap() }
        characterLocations?.let { map["characterLocations"] = it.map { loc -> loc.toMap() } }
        completedMilestones?.let { map["completedMilestones"] = it }
        currentSegmentIndex?.let { map["currentSegmentIndex"] = it }
        narrativeChain?.let { map["narrativeChain"] = it.toMap() }
        responseStatus?.let { map["responseStatus"] = it }
        responseSince?.let { map["responseSince"] = it }
        lastUserMessage?.let { map["lastUserMessage"] = it.toRawData() }
        lastReadMessageId?.let { map["lastReadMessageId"] = it }
        // The current romance map itself goes into the result rather than a copy.
        allRomanceLevels?.let { map["allRomanceLevels"] = it }
        apiVersion?.let { map["apiVersion"] = it }

        // The mutable map is returned under the read-only Map type, but callers holding it can
        // still cast and modify it.
        return map
    }
}
