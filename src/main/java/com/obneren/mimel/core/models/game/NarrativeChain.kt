package com.obneren.mimel.core.models.game

import org.json.JSONObject

/**
 * Tracks which segment of a narrative chain the player is currently on.
 */
data class NarrativeChain(
    val id: String,
    val currentSegmentIndex: Int
) {
    companion object {
        fun fromJson(json: JSONObject): NarrativeChain {
            return NarrativeChain(
                id = json.optString("id"),
                currentSegmentIndex = json.optInt("currentSegmentIndex")
            )
        }

        /**
         * Deserializes a [NarrativeChain] from a raw map.
         */
        fun fromMap(map: Map<String, Any?>): NarrativeChain {
            // Any Number is accepted and truncated, so 2.7 becomes 2. A missing or non-numeric
            // index falls back to 0 and a missing id to an empty string.
            return NarrativeChain(
                id = (map["id"] as? String).orEmpty(),
                currentSegmentIndex = (map["currentSegmentIndex"] as? Number)?.toInt() ?: 0
            )
        }
    }

    /**
     * Converts the data class to a Map in camelCase format.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "currentSegmentIndex" to currentSegmentIndex
    )
}
