/*
 * Writes a fixed string into textState when invoked, with mode picking the path: mode 0 commits
 * only when the current text is blank or already equal, otherwise it parks the string in
 * errorState and sets savingState to true.
 */
package app.story3

import androidx.compose.runtime.MutableState

class TextCommitAction(
    private val value: String,
    val textState: MutableState<String>,
    val errorState: MutableState<Any?>,
    val savingState: MutableState<Boolean?>,
    private val mode: Int
) : Function0<Unit> {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Replacing existing, different text is held back for confirmation.
                if (!textState.value.isBlank() && textState.value != value) {
                    errorState.value = value
                    savingState.value = true
                } else {
                    textState.value = value
                }
            }
            else -> {
                textState.value = value
                // Every mode other than 0 commits unconditionally and resets both flags: false in
                // errorState, null in savingState.
                errorState.value = false
                savingState.value = null
            }
        }
    }
}
