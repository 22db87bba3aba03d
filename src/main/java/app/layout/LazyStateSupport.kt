/*
 * Carries the shared state through a static composition local. withState goes on the host, and
 * withParentBounds on descendants, which find the state only inside renderState.
 */
package app.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * The null default makes withParentBounds a no-op outside renderState; because the local is
 * static, providing a different holder recomposes the whole subtree.
 */
val stateLocal: ProvidableCompositionLocal<StateHolder?> =
    staticCompositionLocalOf { null }

@Composable
fun renderState(state: StateHolder, content: @Composable () -> Unit) {
    CompositionLocalProvider(stateLocal provides state) { content() }
}

fun Modifier.withState(state: StateHolder): Modifier = composed { stateModifier(state) }

/**
 * Registers this element's bounds with the provided state; without a provided
 * state the modifier stays unchanged.
 */
fun Modifier.withParentBounds(): Modifier = composed { parentBoundsModifier() }

/**
 * remember keeps one holder per call site across recompositions.
 */
@Composable
fun rememberState(): StateHolder = remember { StateHolder() }
