/*
 * Routes one incoming value into a single state holder, with caseId choosing how the value is cast
 * and what happens to it. Most cases overwrite the state, some after cleaning the value first.
 * Cases 0 and 27 instead call a function already held in the state, and case 18 reads the state to
 * decide whether to call the scope. Each case casts t to the type it expects, so a caller that
 * passes any other type gets a ClassCastException.
 */
package app.story

import app.story3.StoryKind
import app.story4.Screen
import com.obneren.mimel.core.models.domain.StoryCharacter

/**
 * Shared callback body for several state updates; [caseId] selects which update runs.
 */
class StateUpdater(
    val caseId: Int,
    val state: h0.W_2<Any?>,
) : Function1<Any?, Any?> {
    /**
     * The value of the when expression is the call's result. Assignment branches yield Unit, while
     * case 0 returns whatever the stored Float function returns.
     */
    override fun invoke(t: Any?): Any? = when (caseId) {
        0 -> {
            // For case 0 the state must already hold a function from Float to Float; the state
            // itself is not changed.
            val param = t as Float
            (state.value as Function1<Float, Float>).invoke(param)
        }
        1 -> {
            val param = t as String
            state.value = param
        }
        2 -> {
            val param = t as String
            state.value = param
        }
        3 -> {
            val param = t as String
            state.value = param
        }
        4 -> {
            val param = t as String
            state.value = param
        }
        5 -> {
            val param = t as String
            state.value = param
        }
        6 -> {
            val param = t as String
            state.value = param
        }
        7 -> {
            val newScale = t as Float
            state.value = newScale
        }
        8 -> {
            val list = t as List<String>
            // Each entry is trimmed before the blank check, so ["  a ", " ", ""] becomes ["a"].
            // The remaining entries keep their order, and an empty input stores an empty list.
            val filteredAndCleanedList = list.map { it.trim() }.filter { !it.isBlank() }
            state.value = filteredAndCleanedList
        }
        9 -> {
            val list = t as List<String>
            val filteredAndCleanedList = list.map { it.trim() }.filter { !it.isBlank() }
            state.value = filteredAndCleanedList
        }
        10 -> {
            val param = t as String
            state.value = param
        }
        11 -> {
            val param = t as String
            state.value = param
        }
        12 -> {
            val param = t as String
            state.value = param
        }
        13 -> {
            val param = t as String
            state.value = param
        }
        14 -> {
            val param = t as String
            state.value = param
        }
        15 -> {
            val param = t as String
            state.value = param
        }
        16 -> {
            val param = t as String
            state.value = param
        }
        17 -> {
            // t must be both an A0.A_2 and an A0.B, because it is cast to each in turn; the state
            // then receives whatever b() returns.
            val param = t as A0.A_2
            state.value = (param as A0.B).b()
        }
        18 -> {
            val scope = t as U0.J_2
            // Content is only drawn while the flag held in the state is set
            if (state.value as Boolean) {
                scope.a()
            }
            Unit
        }
        19 -> {
            val param = t as String
            state.value = param
        }
        20 -> {
            val fr = t as String
            state.value = fr
        }
        21 -> {
            val fr = t as String
            state.value = fr
        }
        22 -> {
            val fr = t as String
            state.value = fr
        }
        23 -> {
            val param = t as String
            state.value = param
        }
        24 -> {
            val param = t as String
            state.value = param
        }
        25 -> {
            val param = t as StoryCharacter
            state.value = param
        }
        26 -> {
            val param = t as StoryKind
            state.value = param
        }
        27 -> {
            // The state must hold a function taking B0.b_2. t is handed to it and nothing else
            // changes.
            val param = t as B0.b_2
            (state.value as Function1<B0.b_2, Unit>).invoke(param)
        }
        else -> {
            // Only a true b() result moves the state to Screen.Message. The extra comparison skips
            // the write when the state already holds that value, and a false result leaves the
            // state untouched.
            if (((t as A0.A_2) as A0.B).b() && state.value != Screen.Message) {
                state.value = Screen.Message
            }
            Unit
        }
    }
}
