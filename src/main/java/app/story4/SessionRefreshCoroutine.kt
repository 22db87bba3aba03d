/*
 * Pointer-input handler that waits for one press and its release, then requests focus only for a
 * tap shorter than the platform long-press timeout. The press is accepted even if another handler
 * has already consumed it, and a cancelled gesture gives a null up, so focus is not requested.
 * Example: down at 1000 ms, up at 1200 ms, timeout 500 ms, so 200 < 500 and focus is requested.
 */
package app.story4

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.platform.ViewConfiguration

class SessionRefreshCoroutine(
    val viewConfiguration: ViewConfiguration,
    val focusRequester: FocusRequester,
) {
    suspend fun run(scope: AwaitPointerEventScope) {
        val down = scope.awaitFirstDown(requireUnconsumed = false)
        val up = scope.waitForUpOrCancellation(PointerEventPass.Main)
        // Only a short tap requests focus.
        if (up != null && up.uptimeMillis - down.uptimeMillis < viewConfiguration.longPressTimeoutMillis) {
            focusRequester.requestFocus()
        }
    }
}
