/*
 * Connects withParentBounds to boundsModifier by looking up the state from stateLocal during
 * composition.
 */
package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

@Composable
internal fun Modifier.parentBoundsModifier(): Modifier {
    val state = stateLocal.current ?: return this
    return composed { boundsModifier(state) }
}
