/*
 * Works as a two-argument callback whose behaviour depends on mode. Mode 0 adds a drag Offset's y
 * to the numeric state. Any other mode stores a TransformOrigin at the centre of the overlap of
 * two IntRects, given as fractions of the second rectangle.
 */
package app.story5

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.IntRect

class DragOffsetReducer(private val mode: Int, private val state: MutableState<Any>) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val dragAmount = second as Offset
                // This cast fails if the state already holds a TransformOrigin.
                val current = (state.value as Number).toFloat()
                state.value = dragAmount.y + current
            }
            else -> {
                val anchor = first as IntRect
                val bounds = second as IntRect
                e0.I0_2.a
                // Pivot fractions point at the middle of the overlap between both rectangles.
                var pivotY = 1.0f
                val pivotX: Float
                // Bounds entirely right of the anchor give pivotX 0, bounds entirely left of it
                // give 1, and a zero width gives 0.
                if (bounds.left < anchor.right) {
                    if (bounds.right <= anchor.left) {
                        pivotX = 1.0f
                    } else if (bounds.width != 0) {
                        val max = Math.max(anchor.left, bounds.left)
                        // The midpoint is integer-divided first: anchor 0..100 and bounds 50..150
                        // give (100+50)/2-50=25, so pivotX is 25/100=0.25.
                        pivotX = ((Math.min(anchor.right, bounds.right) + max) / 2 - bounds.left).toFloat() / bounds.width
                    } else {
                        pivotX = 0.0f
                    }
                } else {
                    pivotX = 0.0f
                }
                if (bounds.top < anchor.bottom) {
                    // Bounds entirely above the anchor keep pivotY at 1.
                    if (bounds.bottom > anchor.top) {
                        if (bounds.height != 0) {
                            val max = Math.max(anchor.top, bounds.top)
                            pivotY = ((Math.min(anchor.bottom, bounds.bottom) + max) / 2 - bounds.top).toFloat() / bounds.height
                        } else {
                            pivotY = 0.0f
                        }
                    }
                } else {
                    pivotY = 0.0f
                }
                state.value = TransformOrigin(pivotX, pivotY)
            }
        }
    }
}
