/*
 * Waits 500 milliseconds, then calls A0.w_2.a on the host it holds.
 */
package app.story5

import kotlinx.coroutines.delay

class DelayedReset(private val host: A0.w_2) {
    suspend fun run() {
        delay(500)
        A0.w_2.a(host)
    }
}
