package com.obneren.mimel.core.models.game

import java.util.Date

/**
 * ResponseState - Async response generation status for a choice
 *
 * Tracks whether a scene (choice) has an async response being generated,
 * and determines whether it can be retried.
 */
data class ResponseState(
    /** What state the response generation is in */
    var status: ResponseStatus? = null,
    /** When this state transition occurred (for timeout detection) */
    var since: Date? = null
) {
    /**
     * Checks if this response can be retried
     * FAILED states and stuck GENERATING states (> timeoutSeconds, 30 sec by default) can be retried
     */
    fun canRetry(now: Date = Date(), timeoutSeconds: Long = 30L): Boolean = when (status) {
        ResponseStatus.FAILED -> true
        // GENERATING with no since time is never retryable. With the 30-second default, since
        // 31,000 ms before now gives 31,000 > 30,000, so retry is allowed; exactly 30,000 is not.
        ResponseStatus.GENERATING -> {
            // Generating for too long
            since != null &&
                (now.time - (since?.time ?: 0L)) > (timeoutSeconds * 1000)
        }
        else -> false
    }

    /**
     * Marks this response as generating
     */
    fun startGenerating(now: Date = Date()) {
        status = ResponseStatus.GENERATING
        // since is the start point canRetry measures the timeout from.
        since = now
    }

    /**
     * Marks this response as failed
     */
    fun markFailed(now: Date = Date()) {
        status = ResponseStatus.FAILED
        since = now
    }

    /**
     * Does not change the state.
     */
    fun markIdle() {
    }
}
