/*
 * Models one game chat message and moves it between org.json objects, loose maps and a raw map for
 * storage. Both parsers fill in missing text, content and timestamp, and both leave parsedSegments
 * null. Segments are attached later through withParsedSegments, which returns a copy. The id is
 * either the stored one or a hash computed on each read, so toRawData always writes an "id" that
 * fromMap reads back.
 */
package com.obneren.mimel.core.models.game

import app.utils.toDateOrNull
import app.utils.parseIsoDate
import app.character.ParsedTextSegment
import org.json.JSONObject
import java.security.MessageDigest
import java.time.Instant
import java.util.Date

data class GameMessage(
    val rawId: String? = null,
    val character: String,
    val text: String,
    val timestamp: Date,
    val action: String? = null,
    val isUser: Boolean? = null,
    val messageType: String? = "text",
    val characterName: String? = null,
    val characterId: String? = null,
    val content: String? = null,
    val parsedSegments: List<ParsedTextSegment>? = null
) {
    // Without a stored id, one is derived from an MD5 hash of character, text and timestamp.
    val id: String get() = rawId ?: generateFallbackId(character, text, timestamp)

    companion object {
        // For character "a", text "hi" and epoch millis 1000 the hashed input is "a-hi-1000". Its
        // 16-byte MD5 digest becomes 32 lowercase hex characters, two per byte.
        private fun generateFallbackId(character: String, text: String, timestamp: Date): String {
            val content = "$character-$text-${timestamp.time}"
            val md = MessageDigest.getInstance("MD5")
            val digest = md.digest(content.toByteArray())
            return digest.joinToString("") { "%02x".format(it) }
        }

        fun fromJson(json: JSONObject): GameMessage {
            // Tries the id under three keys in turn; a missing key yields null, so the next key is
            // tried.
            val id = json.optString("id", null)
                ?: json.optString("_id", null)
                ?: json.optString("messageId", null)
            // A String is read as ISO-8601 and a Number as epoch milliseconds. Anything else, or
            // an unparsable string, becomes the current time, so a message with no id then gets a
            // different derived id on each parse.
            val timestamp = when (val ts = json.opt("timestamp")) {
                is String -> ts.parseIsoDate() ?: Date()
                is Number -> Date(ts.toLong())
                else -> Date()
            }
            return GameMessage(
                rawId = id,
                character = json.optString("character"),
                text = json.optString("text"),
                timestamp = timestamp,
                action = json.optString("action", null),
                isUser = if (json.has("isUser")) json.optBoolean("isUser") else null,
                messageType = json.optString("messageType", "text"),
                characterName = json.optString("characterName", null),
                characterId = json.optString("characterId", null),
                content = json.optString("content", null) ?: json.optString("text"),
                parsedSegments = null
            )
        }

        fun fromMap(map: Map<String, Any?>): GameMessage? {
            // A message whose character is not a String is rejected as null; every other field has
            // a default.
            val character = map["character"] as? String ?: return null
            val text = map["text"] as? String ?: ""
            val timestamp = map["timestamp"].toDateOrNull()
                ?: (map["timestamp"] as? String)?.let { it.parseIsoDate() }
                ?: Date()
            val id = map["id"] as? String ?: map["messageId"] as? String
            return GameMessage(
                rawId = id,
                character = character,
                text = text,
                timestamp = timestamp,
                action = map["action"] as? String,
                isUser = map["isUser"] as? Boolean,
                messageType = map["messageType"] as? String,
                characterName = map["characterName"] as? String,
                characterId = map["characterId"] as? String,
                content = map["content"] as? String ?: text,
                parsedSegments = null
            )
        }
    }

    fun withParsedSegments(segments: List<ParsedTextSegment>): GameMessage =
        copy(parsedSegments = segments)

    fun toRawData(): Map<String, Any> {
        val result = mutableMapOf(
            "id" to id,
            "character" to character,
            "text" to text,
            "timestamp" to Instant.ofEpochMilli(timestamp.time).toString(),
            "isUser" to (isUser ?: false)
        )
        action?.let { result["action"] = it }
        messageType?.let { result["messageType"] = it }
        characterName?.let { result["characterName"] = it }
        characterId?.let { result["characterId"] = it }
        content?.let { result["content"] = it }
        return result
    }
}
