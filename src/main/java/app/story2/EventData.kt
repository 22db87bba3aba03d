package app.story2

import com.obneren.mimel.core.models.api.SendMessageResponse

/**
 * Data class for SSE event data.
 */
internal data class EventData(
    val type: EventType,
    val character: String? = null,
    val text: String? = null,
    val fullResponse: SendMessageResponse? = null,
    val error: String? = null
)
