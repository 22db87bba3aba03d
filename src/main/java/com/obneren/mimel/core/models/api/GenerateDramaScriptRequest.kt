/*
 * Builds the JSON body for a drama-script generation request, always with storyId and with each
 * optional field only when non-null.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class GenerateDramaScriptRequest(
    val storyId: String,
    val targetSceneCount: Int? = null,
    val difficultyLevel: String? = null,
    val force: Boolean? = null
) {
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("storyId", storyId)
        // Null options are left out of the object entirely rather than written as JSON null.
        targetSceneCount?.let { json.put("targetSceneCount", it) }
        difficultyLevel?.let { json.put("difficultyLevel", it) }
        force?.let { json.put("force", it) }
        return json
    }
}
