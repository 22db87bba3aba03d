package app.story3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import f1.J_2

/**
 * When the result's check holds and the size in offsetState is above maxOffset,
 * lowers it by 1.sp without going below maxOffset; otherwise sets limitReachedState.
 */
class OffsetClampCallback(
    val maxOffset: TextUnit,
    val offsetState: MutableState<TextUnit>,
    val limitReachedState: MutableState<Boolean>
) : Function1<J_2, Unit> {
    override fun invoke(result: J_2) {
        if (!result.d()) {
            limitReachedState.value = true
            return
        } else {
            // Repeated calls step the size down until it equals maxOffset; the next call then sets
            // the flag.
            if (offsetState.value > maxOffset) {
                // Example: 14.sp with maxOffset 13.5.sp gives 13.sp, which is raised to 13.5.sp.
                val clamped = (offsetState.value.value - 1).sp
                offsetState.value = if (clamped >= maxOffset) clamped else maxOffset
            } else {
                limitReachedState.value = true
            }
        }
    }
}
