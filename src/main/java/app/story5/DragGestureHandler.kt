/*
 * Installs drag handling on a pointer-input scope, but only while offsetState is at most 1, by
 * handing i2_2.j a Q_2 built from the callbacks below. The drag callback is DragOffsetReducer in
 * mode 0, which adds each drag's vertical amount to targetState, and onSwipe is passed in wrapped
 * inside a StateCallback.
 */
package app.story5

import A.I_2
import A.J_2
import A.K_2
import A.Q_2
import A.T_2
import A.e_2
import A.i2_2
import app.story3.StateCallback
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.runtime.MutableState

class DragGestureHandler(
    private val offsetState: MutableState<Float>,
    private val onSwipe: () -> Unit,
    private val targetState: MutableState<Any>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        val current = offsetState.value.toFloat()
        // With an offset of 1.5, for example, nothing is registered and invoke returns at once.
        if (current <= 1f) {
            val swipeAction = StateCallback(onSwipe, targetState, 5)
            val onDrag = DragOffsetReducer(0, targetState)
            val defaultAction = e_2(1)
            val defaultCallback = K_2(1)
            T_2.a

            val wrappedDefault = I_2(defaultAction, 0)
            val wrappedSwipe = J_2(swipeAction, 0)
            val slopCheck = K_2(0)
            val overSlop = kotlin.jvm.internal.w_2()

            i2_2.j(this, Q_2(slopCheck, overSlop, null, wrappedDefault, onDrag, defaultCallback, wrappedSwipe, null))
        }
    }
}
