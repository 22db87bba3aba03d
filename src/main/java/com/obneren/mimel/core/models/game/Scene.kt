/*
 * Holds one game scene and converts it from a JSON object, from a plain map, and back to a map.
 * The nested initial setup is always built and written through InitialSetup's own parsers, so the
 * two formats stay in step.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class Scene(
    val id: String? = null,
    val location: String,
    val description: String,
    val plotline: String,
    val initialSetup: InitialSetup? = null
) {
    companion object {
        /**
         * This never fails on missing keys: an absent location, description or plotline becomes an
         * empty string, while an absent id or initialSetup stays null.
         */
        fun fromJson(json: JSONObject): Scene {
            return Scene(
                id = json.optString("id", null as String?),
                location = json.optString("location"),
                description = json.optString("description"),
                plotline = json.optString("plotline"),
                initialSetup = json.optJSONObject("initialSetup")?.let { InitialSetup.fromJson(it) }
            )
        }

        /**
         * Creates a Scene instance from a map; returns null when the location is missing
         */
        fun fromMap(map: Map<String, Any?>): Scene? {
            // A location that is absent or not a String makes the whole map unusable.
            val location = map["location"] as? String ?: return null
            // Description and plotline are optional here and default to empty strings, matching
            // what fromJson produces for absent keys.
            val description = map["description"] as? String ?: ""
            val plotline = map["plotline"] as? String ?: ""
            
            return Scene(
                id = map["id"] as? String,
                location = location,
                description = description,
                plotline = plotline,
                initialSetup = (map["initialSetup"] as? Map<String, Any?>)?.let {
                    InitialSetup.fromMap(it)
                }
            )
        }
    }

    /**
     * The id and initialSetup keys are written only when set, so fromMap(toMap()) restores the
     * same nulls and, with location always present, never returns null.
     */
    fun toMap(): Map<String, Any?> {
        return mutableMapOf<String, Any?>(
            "location" to location,
            "description" to description,
            "plotline" to plotline
        ).apply {
            if (id != null) {
                put("id", id)
            }
            if (initialSetup != null) {
                put("initialSetup", initialSetup.toMap())
            }
        }
    }
}
