package app.layout

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates

/**
 * Stores the bounds of [coordinates] under [key], relative to the state's
 * coordinates when known and to the root otherwise.
 */
internal fun trackCoordinates(state: StateHolder, key: Any, coordinates: LayoutCoordinates) {
    val snapshot = state.pending
    val rect = if (snapshot == null) {
        null
    } else {
        // Top-left corner of this element in the state element's coordinates, for example (10,
        // 20); a 100x50 size then gives corners (10, 20) and (110, 70).
        val origin = snapshot.localPositionOf(coordinates, Offset.Zero)
        val bounds = coordinates.size
        Rect(
            origin,
            Offset(origin.x + bounds.width, origin.y + bounds.height),
        )
    }
    // Until the state element is positioned, root-relative bounds clipped by ancestors are stored
    // instead.
    state.store[key] = rect ?: coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true)
}
