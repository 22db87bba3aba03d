/*
 * Wraps ComposeScreens.submitMessage as a keyboard-action callback, passing on its stored label,
 * callbacks, focus manager and three states each time it is invoked.
 */
package app.story4

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.ui.screens.ComposeScreens

/** Keyboard action that submits the current input. */
class KeyboardActionHandler(
    val label: String,
    val onAction: (Any?, Any?) -> Unit,
    val onCancel: (Any?) -> Unit,
    val focusManager: FocusManager,
    val state: MutableState<Any?>,
    val inputState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val index: Int
) : Function1<KeyboardActionScope, Unit> {
    /**
     * The action scope is ignored. The Any? states are cast unchecked to String and String?
     * states, so they must actually hold those types when this runs.
     */
    override fun invoke(p1: KeyboardActionScope) {
        ComposeScreens.submitMessage(
            label,
            onAction,
            onCancel,
            focusManager,
            state as MutableState<String>,
            inputState as MutableState<String>,
            errorState as MutableState<String?>
        )
    }
}
