/*
 * Reads an event-trigger result from JSON that uses snake_case keys.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject

data class TriggerEventInfo(
    val isTriggered: Boolean,
    val eventId: String,
    val description: String,
    val nextSceneId: String?
) {
    companion object {
        /**
         * Absent keys give isTriggered false, an empty eventId and description, and a null
         * nextSceneId.
         */
        fun fromJson(json: JSONObject): TriggerEventInfo {
            return TriggerEventInfo(
                isTriggered = json.optBoolean("is_triggered"),
                eventId = json.optString("event_id"),
                description = json.optString("description"),
                nextSceneId = json.optString("next_scene_id", null)
            )
        }
    }
}
