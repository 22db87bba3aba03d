package app.referral

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Pointer gesture body. It consumes the first down and reports its position
 * to [onDown]. It then waits for the pointer to lift, or for the gesture to be
 * cancelled, and consumes that final change too.
 */
internal fun cooldownNotifier(onDown: (Offset) -> Unit): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown()
    down.consume()
    onDown(down.position)
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    up?.consume()
}
