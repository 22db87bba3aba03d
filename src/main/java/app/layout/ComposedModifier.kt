/*
 * Builds the two modifiers that share one StateHolder. The first goes on the host element: it
 * records the host's layout coordinates as state.pending and runs the focus-clearing gesture loop.
 * The second goes on each tracked element and keeps that element's bounds in state.store for as
 * long as it stays composed.
 */
package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalFocusManager

@Composable
internal fun Modifier.stateModifier(state: StateHolder): Modifier {
    val focusManager = LocalFocusManager.current
    return onGloballyPositioned { state.pending = it }
        .pointerInput(state) {
            awaitPointerEventScope {
                dragGestureLoop(state, focusManager)
            }
        }
}

@Composable
internal fun Modifier.boundsModifier(state: StateHolder): Modifier {
    // Identity of this element's entry in the state's bounds.
    val key = remember { Any() }
    DisposableEffect(state, key) {
        // Dropping the entry on dispose stops a departed element's old bounds from blocking focus
        // clearing.
        onDispose { state.store.remove(key) }
    }
    return onGloballyPositioned { coordinates -> trackCoordinates(state, key, coordinates) }
}
