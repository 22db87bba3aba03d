/*
 * Maps a scene JSON object onto four nullable text fields; each one is read with a null fallback,
 * so a missing key yields null instead of an exception.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class SceneData(
    val id: String?,
    val location: String?,
    val plotline: String?,
    val description: String?
) {
    companion object {
        fun fromJson(json: JSONObject): SceneData {
            return SceneData(
                json.optString("id", null),
                json.optString("location", null),
                json.optString("plotline", null),
                json.optString("description", null)
            )
        }
    }
}
