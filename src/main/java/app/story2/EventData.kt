package app.story2

import com.obneren.mimel.core.models.api.SendMessageResponse
import org.json.JSONObject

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
         * One server-sent event (its event name, or else the data's "type", and its one-line JSON
         * data) as EventData: start, chat_text {text}, narration {character, text}, cue {character,
         * text}, done {fullResponse}, fail {error}. Another kind gives null (ignored); data that is
         * not JSON, or a done without a readable response, gives FAIL.
         */
        @JvmStatic
        fun parse(eventName: String?, data: String): EventData? {
            val json = try {
                JSONObject(data)
            } catch (e: Exception) {
                return EventData(EventType.FAIL, error = "Unreadable event: ${e.message}")
            }
            fun text(key: String) = if (json.isNull(key)) null else json.optString(key)
            return when (eventName?.takeIf { it.isNotBlank() && it != "message" } ?: json.optString("type")) {
                "start" -> EventData(EventType.START)
                "chat_text" -> EventData(EventType.CHAT_TEXT, text = text("text"))
                "narration" -> EventData(EventType.NARRATION, text("character"), text("text"))
                "cue" -> EventData(EventType.CUE, text("character"), text("text"))
                "done" -> try {
                    EventData(EventType.DONE, fullResponse = SendMessageResponse.fromJson(json.getJSONObject("fullResponse")))
                } catch (e: Exception) {
                    EventData(EventType.FAIL, error = "Unreadable response: ${e.message}")
                }
                "fail", "error" -> EventData(EventType.FAIL, error = text("error") ?: text("message"))
                else -> null
            }
        }
    }
}
