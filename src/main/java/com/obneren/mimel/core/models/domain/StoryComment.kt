/*
 * Maps a story comment between the model, a generic key-value map and an org.json object. toMap
 * writes dates as epoch milliseconds and leaves out the id; fromMap rebuilds the model from such a
 * map, and fromJson does the same from JSON, accepting dates as numbers or ISO strings. Both
 * readers return null when storyId, uid, authorName or content is missing, and fromJson falls back
 * to the current time for dates it cannot read.
 */
package com.obneren.mimel.core.models.domain

import app.utils.toDateOrNow
import app.utils.parseIsoDate
import org.json.JSONObject
import java.util.Date

/**
 * StoryComment 实体。
 */
data class StoryComment(
    val id: String? = null,
    val storyId: String,
    val uid: String,
    val authorName: String,
    val authorIconUrl: String? = null,
    val content: String,
    val likeCount: Int = 0,
    val createdAt: Date = Date(),
    val updatedAt: Date = Date()
) {
    fun toMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>(
            "storyId" to storyId,
            "uid" to uid,
            "authorName" to authorName,
            "content" to content,
            "likeCount" to likeCount,
            "createdAt" to createdAt.time,
            "updatedAt" to updatedAt.time
        )
        // authorIconUrl is only written when present
        if (authorIconUrl != null) {
            // Only a non-null icon is written, so fromMap reads the missing key back as null.
            map["authorIconUrl"] = authorIconUrl
        }
        return map
    }

    companion object {
        /**
         * Each required string must be present and typed as String, otherwise null. likeCount
         * accepts any Number, so a stored Long such as 3L becomes 3, and it defaults to 0.
         */
        fun fromMap(map: Map<String, Any?>): StoryComment? {
            val storyId = map["storyId"] as? String ?: return null
            val uid = map["uid"] as? String ?: return null
            val authorName = map["authorName"] as? String ?: return null
            val content = map["content"] as? String ?: return null

            return StoryComment(
                id = map["id"] as? String,
                storyId = storyId,
                uid = uid,
                authorName = authorName,
                content = content,
                authorIconUrl = map["authorIconUrl"] as? String,
                likeCount = (map["likeCount"] as? Number)?.toInt() ?: 0,
                createdAt = map["createdAt"].toDateOrNow(),
                updatedAt = map["updatedAt"].toDateOrNow()
            )
        }

        fun fromJson(json: JSONObject): StoryComment? {
            val storyId = json.optString("storyId", null) ?: return null
            val uid = json.optString("uid", null) ?: return null
            val authorName = json.optString("authorName", null) ?: return null
            val content = json.optString("content", null) ?: return null

            val createdAtRaw = json.opt("createdAt")
            val updatedAtRaw = json.opt("updatedAt")

            val id = json.optString("id", null)
            val authorIconUrl = json.optString("authorIconUrl", null)
            // optInt yields 0 when likeCount is missing.
            val likeCount = json.optInt("likeCount")

            // Numbers are read as epoch milliseconds, so 1000 becomes one second after the epoch;
            // an unparsable string or any other type becomes the current time.
            fun parseDate(value: Any?): Date {
                return when (value) {
                    is Number -> Date(value.toLong())
                    is String -> parseIsoDate(value) ?: Date()
                    else -> Date()
                }
            }

            val createdAt = parseDate(createdAtRaw)
            val updatedAt = parseDate(updatedAtRaw)

            return StoryComment(
                id = id,
                storyId = storyId,
                uid = uid,
                authorName = authorName,
                authorIconUrl = authorIconUrl,
                content = content,
                likeCount = likeCount,
                createdAt = createdAt,
                updatedAt = updatedAt
            )
        }
    }
}
