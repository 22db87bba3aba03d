/*
 * Renders one of eleven small UI pieces, chosen by screen, from one untyped MutableState whose
 * content depends on the branch. The icon-button branches wrap the state in a remembered
 * StateAction or StoryStateAction that serves as the click handler. The text branches read the
 * state as a StoryCharacterState, a StoryStateResetAction or a nullable String. The fallback reads
 * it as a composable lambda and draws it inside a Box. Callers must store the type their branch
 * casts to, or the cast fails during composition.
 */
package app.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import app.actions.StateAction
import app.drop.viewmodel.DropScreen
import app.story5.StoryCharacterState
import app.story5.StoryDialogIcons
import app.story5.StoryMenuIcons
import app.story5.StoryScreen
import app.story5.StoryStateAction
import app.story5.StoryStateResetAction
import app.ui.SemanticsAction
import app.ui.helpers.UiHelpers

class ScreenComposable(
    private val screen: Int,
    private val state: MutableState<Any?>
) {
    @Composable
    fun Render() {
        when (screen) {
            // Each remember without keys builds its action once at this call site, and later
            // recompositions reuse it.
            0 -> IconButton(onClick = remember { StateAction(18, state) }, content = ComposeKeys.closeIcon)
            1 -> IconButton(onClick = remember { StateAction(22, state) }, content = ComposeKeys.backIcon)
            2 -> IconButton(onClick = remember { StateAction(23, state) }, content = ComposeKeys.menuIcon)
            3 -> IconButton(onClick = remember { StateAction(26, state) }, content = DropScreen.closeIcon)
            // The character's name is used only when displayName is present but blank. A null
            // displayName or a null character shows "". For example, displayName "  " with name
            // "Rin" shows "Rin".
            4 -> Text(
                text = (state.value as StoryCharacterState).character?.displayName?.let {
                    if (it.isBlank()) (state.value as StoryCharacterState).character?.name.orEmpty() else it
                }.orEmpty(),
                color = C0.q_2.d,
                fontSize = 16.sp,
                fontWeight = j1.t_2.f
            )
            5 -> IconButton(onClick = remember { StateAction(27, state) }, content = StoryScreen.closeIcon)
            6 -> IconButton(onClick = remember { StoryStateAction(3, state) }, content = StoryDialogIcons.closeIcon)
            7 -> {
                val title = UiHelpers.getStringResource(
                    (state.value as StoryStateResetAction).let {
                        // Only ordinals 0 to 2 map to a string resource; any other ordinal throws
                        // NoWhenBranchMatchedException.
                        when (it.ordinal) {
                            0 -> 2131887365
                            1 -> 2131887367
                            2 -> 2131887364
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                )
                Text(
                    text = title,
                    fontSize = 16.sp,
                    fontWeight = j1.t_2.f
                )
            }
            // A null state renders as empty text.
            8 -> Text(
                text = (state.value as kotlin.String?).orEmpty()
            )
            9 -> IconButton(onClick = remember { StoryStateAction(13, state) }, content = StoryMenuIcons.closeIcon)
            else -> Box(
                Modifier.semantics(mergeDescendants = false, properties = remember { SemanticsAction(15) })
            ) {
                (state.value as @Composable () -> Unit)()
            }
        }
    }
}
