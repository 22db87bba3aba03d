/*
 * Follows one press at a time for as long as the pointer input runs, matching events to it by
 * pointer id. On release it tests the final position against the bounds in state.store. Those
 * bounds are measured relative to the coordinates that stateModifier records on the same host
 * element.
 */
package app.layout

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Watches every gesture; a press released without moving past the touch slop
 * outside all registered areas clears the focus.
 */
internal suspend fun AwaitPointerEventScope.dragGestureLoop(
    state: StateHolder,
    scrollHandle: FocusManager,
) {
    while (true) {
        // Using the Final pass and accepting consumed downs lets the loop see taps that children
        // have already handled, without taking them away.
        var down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Final)
        val pressId = down.id
        val start = down.position
        val slop = viewConfiguration.touchSlop
        var dragging = false
        while (down.pressed) {
            val move = awaitPointerEvent(PointerEventPass.Final)
            // Events from other pointers are skipped, so a second finger does not change this
            // press.
            val held = move.changes.firstOrNull { it.id == pressId } ?: continue
            if (!dragging && (held.position - start).getDistance() > slop) {
                dragging = true
            }
            down = held
        }
        if (!dragging) {
            val position = down.position
            // With an empty store, any tap that does not drag clears focus.
            val overRegisteredArea = state.store.values.any {
                it.contains(position)
            }
            if (!overRegisteredArea) {
                scrollHandle.clearFocus()
            }
        }
    }
}
