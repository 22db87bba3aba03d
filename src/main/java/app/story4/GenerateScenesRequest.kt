package app.story4

import com.obneren.mimel.core.models.game.Scene
import org.json.JSONArray
import org.json.JSONObject

/** Body of POST /api/v2/generate-scenes (MimelApiClient.generateScenes): next-scene ideas for a session. */
data class GenerateScenesRequest(
    val startId: String,
    val gameSessionId: String,
    val currentScene: Scene?,
    val isRefresh: Boolean,
    val previousSuggestions: List<String>?,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        put("gameSessionId", gameSessionId)
        put("startId", startId)
        currentScene?.let { scene -> put("currentScene", JSONObject(scene.toMap().filterValues { it != null })) }
        put("isRefresh", isRefresh)
        previousSuggestions?.let { put("previousSuggestions", JSONArray(it)) }
    }
}

/** The ideas of a generate-scenes answer (its data object). */
data class GenerateScenesResponse(val suggestions: List<String>) {
    companion object {
        fun fromJson(json: JSONObject): GenerateScenesResponse {
            val a = json.optJSONArray("suggestions")
            return GenerateScenesResponse((0 until (a?.length() ?: 0)).map { a!!.optString(it) })
        }
    }
}
