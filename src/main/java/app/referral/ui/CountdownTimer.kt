package app.referral.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import java.util.Date

/**
 * Writes the milliseconds left until [target] into [remainingState] once a
 * second, never going below zero. It runs until its coroutine is cancelled.
 */
internal suspend fun runCountdown(target: Date, remainingState: MutableState<Long>) {
    while (true) {
        // Clamped at zero, so a target 500 ms in the past shows 0, not -500.
        remainingState.value = maxOf(0L, target.time - System.currentTimeMillis())
        delay(1000L)
    }
}
