/*
 * Reads a segment-progress snapshot from JSON in one fromJson call; segmentCompleted falls back to
 * false when absent, as org.json optBoolean does.
 */
package com.obneren.mimel.core.models.game

import app.utils.optIntOrNull
import org.json.JSONObject

/**
 * Indicates whether the current segment is complete and what the
 * next segment index is.
 */
data class NarrativeChainProgress(
    val segmentCompleted: Boolean,
    val nextSegmentIndex: Int?,
    val currentSegmentObjective: String?,
    val totalSegments: Int?
) {
    companion object {
        fun fromJson(json: JSONObject): NarrativeChainProgress {
            // The null fallback keeps currentSegmentObjective null for a missing key rather than
            // an empty string.
            return NarrativeChainProgress(
                segmentCompleted = json.optBoolean("segmentCompleted"),
                nextSegmentIndex = json.optIntOrNull("nextSegmentIndex"),
                currentSegmentObjective = json.optString("currentSegmentObjective", null),
                totalSegments = json.optIntOrNull("totalSegments")
            )
        }
    }
}
