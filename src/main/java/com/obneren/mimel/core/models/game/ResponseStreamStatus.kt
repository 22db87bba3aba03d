package com.obneren.mimel.core.models.game

/**
 * Streaming state of an AI response.
 *
 * Tracks whether a message response is actively being streamed token-by-token,
 * has completed, or encountered an error.
 */
enum class ResponseStreamStatus(val rawValue: String) {
    /** No status information available */
    UNOWNED("unowned"),

    /** Stream is actively receiving tokens */
    STREAMING("streaming"),

    /** Stream completed successfully */
    COMPLETE("complete"),

    /** Stream encountered an error */
    ERROR("error");

    /**
     * Matching is exact and case-sensitive on rawValue, not on the enum name, so "STREAMING"
     * yields null. A null input also yields null because no rawValue is null.
     */
    companion object {
        /**
         * Reverse lookup: maps a persisted [rawValue] string back to its [ResponseStreamStatus],
         * or null if no entry matches.
         */
        fun fromRaw(value: String?): ResponseStreamStatus? =
            ResponseStreamStatus.entries.find { it.rawValue == value }
    }
}
