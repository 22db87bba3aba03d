/*
 * Wraps a session id into the single-key JSON body for this request.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class GenerateInitialSceneRequest(
    val sessionId: String
) {
    fun toJson(): JSONObject = JSONObject().put("sessionId", sessionId)
}
