/*
 * Picks one composable body by the integer kind given at construction and casts the untyped
 * payload and callback to the types that kind expects. Kind 0 wraps a click lambda and a nullable
 * string state in a remembered ClickAction. Kind 1 lays out a leading composable, a label, a
 * flexible gap and a trailing icon in a row. Kind 2 emits two lambdas, each paired with profile
 * content. Kind 3 shows a character card. Any other kind shows story details. Callers must pair
 * each kind with matching payload and callback types, because the casts are unchecked.
 */
package app.story4

import E.I0_2
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ClickAction
import app.characters.CharacterScreens
import app.icons.IconResources
import app.profile.ProfileLambdas
import app.story5.StoryScreens
import app.theme.AppFonts
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import e0.G1_2

// Renders one of several composable bodies, selected by kind.
class ComposableSlot(private val kind: Int, private val payload: Any?, private val callback: Any?) {
    @Composable
    fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val lambda = payload as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val stateRef = callback as MutableState<String?>
                // Keyed on the lambda only. A different lambda builds a new ClickAction, but a
                // different state holder alone keeps the earlier one.
                val callback9 = remember(lambda) { ClickAction(lambda, stateRef, 3) }
                e0.n_2.b(ComposeLambdaRegistry.lambdaNine, callback9, null, false, null, null)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val composable = payload as @Composable () -> Unit
                val message = callback as String
                Row(
                    modifier = I0_2.d(Modifier, 1.0f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = v0.c_2.B
                ) {
                    composable()
                    // The style is rebuilt on every recomposition of this row: a 16sp label in the
                    // app font family.
                    val spanStyle = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = j1.t_2.f,
                        fontFamily = AppFonts.fontFamily
                    )
                    Text(message, style = spanStyle)
                    // Weight 1 takes all width left over after the fixed children, which pushes
                    // the icon to the row's far end.
                    Spacer(Modifier.weight(1.0f))
                    Icon(
                        imageVector = IconResources.trailingIcon(),
                        contentDescription = null,
                        modifier = I0_2.l(Modifier, 14.dp)
                    )
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val left = payload as () -> Unit
                @Suppress("UNCHECKED_CAST")
                val right = callback as () -> Unit
                // Left is emitted before right, each with its own profile lambda, so swapping the
                // two calls swaps their on-screen order.
                G1_2.d(left, null, false, null, null, ProfileLambdas.profileLambda0)
                G1_2.d(right, null, false, null, null, ProfileLambdas.profileLambda1)
            }
            3 -> {
                val card = payload as StoryCharacter
                @Suppress("UNCHECKED_CAST")
                val onClick = callback as (StoryCharacter) -> Unit
                CharacterScreens.CharacterCard(card, onClick)
            }
            else -> {
                val story = payload as DreamStory
                @Suppress("UNCHECKED_CAST")
                val onCharactersSectionClick = callback as (String?, String?) -> Unit
                // The story's own characters list is passed as a separate argument next to the
                // story.
                StoryScreens.StoryDetails(story, story.characters, onCharactersSectionClick)
            }
        }
    }
}
