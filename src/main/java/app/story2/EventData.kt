package app.story2

import com.obneren.mimel.core.models.api.SendMessageResponse
import org.json.JSONObject
import java.util.Locale

/**
 * Data class for SSE event data.
 */
internal data class EventData(
    val type: EventType,
    val character: String? = null,
    val text: String? = null,
    val fullResponse: SendMessageResponse? = null,
    val error: String? = null
) {
    companion object {
        /**
         * One event of a message stream: its name (the SSE event field, else the data's "type",
         * e.g. chat_text) gives the EventType, and the JSON data the other fields. An event of an
         * unknown kind gives null; data that is not JSON throws.
         */
        fun parse(name: String?, data: String): EventData? {
            val json = JSONObject(data)
            val kind = name?.takeIf { it.isNotBlank() && it != "message" } ?: json.optString("type")
            val type = EventType.values().firstOrNull { it.name == kind.uppercase(Locale.US) } ?: return null
            return EventData(
                type = type,
                character = json.optString("character").takeIf { it.isNotEmpty() },
                text = json.optString("text").takeIf { json.has("text") },
                fullResponse = json.optJSONObject("fullResponse")?.let { SendMessageResponse.fromJson(it) },
                error = json.optString("error").takeIf { it.isNotEmpty() }
            )
        }
    }
}
