/*
 * Holds a face bounding box with an optional confidence score, built from a JSON object by
 * fromJson and flattened back to a key-value map by toMap.
 */
package com.obneren.mimel.core.models.domain

import org.json.JSONObject

data class FaceDetectionRect(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val confidence: Double? = null,
) {
    companion object {
        fun fromJson(json: JSONObject?): FaceDetectionRect? {
            json ?: return null
            // If any of the four box fields is missing, the result is null rather than a rect with
            // NaN values, while confidence alone is optional; a key that is present but not
            // numeric still becomes NaN through optDouble.
            if (!json.has("x") || !json.has("y") || !json.has("width") || !json.has("height")) {
                return null
            }
            return FaceDetectionRect(
                x = json.optDouble("x"),
                y = json.optDouble("y"),
                width = json.optDouble("width"),
                height = json.optDouble("height"),
                confidence = if (json.has("confidence")) json.optDouble("confidence") else null,
            )
        }
    }

    /**
     * confidence is always included as a key and maps to null when absent, so the map always has
     * five entries.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "x" to x,
        "y" to y,
        "width" to width,
        "height" to height,
        "confidence" to confidence,
    )
}
