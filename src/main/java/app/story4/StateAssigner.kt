/*
 * Writes into target according to kind: kind 0 stores the StoryCharacter itself, and every other
 * kind stores the height of an IntSize. If p1 has the wrong type, the cast throws
 * ClassCastException.
 */
package app.story4

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize
import com.obneren.mimel.core.models.domain.StoryCharacter

class StateAssigner(
    val kind: Int,
    val target: MutableState<Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val character = p1 as StoryCharacter
                target.value = character
                return
            }
            1 -> {
                target.value = (p1 as IntSize).height
                return
            }
            else -> {
                target.value = (p1 as IntSize).height
                return
            }
        }
    }
}
