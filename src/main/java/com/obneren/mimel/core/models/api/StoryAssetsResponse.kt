/*
 * Reads a story's asset status from JSON, meaning which assets exist and their bodies as maps.
 * Each field uses an opt accessor, so missing keys give default values rather than exceptions.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject
import app.utils.toMap

data class StoryAssetsResponse(
    val storyId: String,
    val status: String,
    val hasBeatGraph: Boolean,
    val hasStoryBible: Boolean,
    val hasDramaScript: Boolean,
    val dramaScript: Map<String, Any>?,
    val beatGraph: Map<String, Any>?,
    val storyBible: Map<String, Any>?
) {
    companion object {
        fun fromJson(json: JSONObject): StoryAssetsResponse {
            return StoryAssetsResponse(
                storyId = json.optString("storyId"),
                status = json.optString("status"),
                hasBeatGraph = json.optBoolean("hasBeatGraph"),
                hasStoryBible = json.optBoolean("hasStoryBible"),
                hasDramaScript = json.optBoolean("hasDramaScript"),
                dramaScript = json.optJSONObject("dramaScript")?.toMap(),
                beatGraph = json.optJSONObject("beatGraph")?.toMap(),
                storyBible = json.optJSONObject("storyBible")?.toMap()
            )
        }
    }
}
