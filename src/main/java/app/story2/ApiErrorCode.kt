package app.story2

/** The exception the Mimel API clients throw, under the name their callers catch. */
typealias ApiException = AiRequestException

/**
 * Why a Mimel API call failed; AiRequestException builds its message from the code, in this
 * declaration order.
 */
enum class ApiErrorCode {
    INVALID_URL,
    UNAUTHORIZED,
    NETWORK_UNAVAILABLE,
    TIMEOUT,
    RATE_LIMITED,
    SERVER_ERROR,
    DECODING_ERROR,
    ENCODING_ERROR,
    INVALID_RESPONSE,
    NETWORK_ERROR,
    UNKNOWN,
    FIREBASE_FALLBACK_FAILED,
    NOT_IMPLEMENTED,
    CONVERSATION_NOT_FOUND,
    CHARACTER_NOT_FOUND,
    STORY_NOT_FOUND,
    NO_RESPONSE_GENERATED,
    FALLBACK_NOT_IMPLEMENTED,
    HYBRID_AI_FAILED,
    SUGGESTIONS_GENERATION_FAILED,
    DRAMA_SCRIPT_GENERATION_FAILED,
    NARRATIVE_CHAIN_UPDATE_FAILED,
    COST_EXCEEDED,
}
