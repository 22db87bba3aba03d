package com.obneren.mimel.core.models.api

import com.obneren.mimel.core.models.game.Scene
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks for ideas for the next scene of a game session; previousSuggestions (sent on a refresh)
 * are the ideas the player already saw.
 */
data class GenerateScenesRequest(
    val startId: String,
    val gameSessionId: String,
    val currentScene: Scene?,
    val isRefresh: Boolean,
    val previousSuggestions: List<String>?
) {
    /** Null fields are left out. */
    fun toJson(): JSONObject = JSONObject().apply {
        put("startId", startId)
        put("gameSessionId", gameSessionId)
        currentScene?.let { put("currentScene", JSONObject(it.toMap())) }
        put("isRefresh", isRefresh)
        previousSuggestions?.let { put("previousSuggestions", JSONArray(it)) }
    }
}
