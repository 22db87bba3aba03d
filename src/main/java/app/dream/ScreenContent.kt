/*
 * Draws one of several small composable bodies chosen by an integer tag, casting args to the type
 * that tag expects. The bodies are a button with a remembered action, a text line, a pass-through
 * content lambda, or a hand-built layout node. Each branch checks the skip flags first, and
 * passing args of the wrong type for a tag fails at the cast.
 */
package app.dream

import E.B0_2
import E.F0_2
import E.I0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import app.game.StoryGameAction
import app.game.StoryGameComposables
import app.story4.StoryGameViewModel
import app.story2.SemanticsLabel
import app.utils.TextBlock
import app.widgets.ContentSlot
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreItem
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import e0.G1_2
import e0.d2_2

/** 画面の各所で使う Composable の中身。tag で描画内容を切り替える。 */
class ScreenContent(private val args: Any, private val tag: Int) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, flags: Int) {
        // Tags 0 to 7 each have their own branch; any other value, negative ones included, falls
        // to the last branch, which casts args to d2_2.
        when (tag) {

            0 -> {
                val viewModel = args as MainViewModel
                // When the low two flag bits equal 2 and the composer allows it, the group is
                // skipped and the earlier output stays; otherwise the body runs.
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The replace group gives the click action its own slot. It is rebuilt only
                    // when a different view model instance arrives or nothing was remembered yet,
                    // and reused otherwise.
                    composer.startReplaceGroup(549228298)
                    val invalid = composer.changedInstance(viewModel)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = MainViewModelAction(viewModel, 9)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    // Only the action varies here; the content is always
                    // MainScreenComposables.buttonContent.
                    G1_2.h(onClick as () -> Unit, null, false, null, null, null, MainScreenComposables.buttonContent, composer, 805306368, 510)
                }
            }

            1 -> {
                val role = args as StoryCharacter
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A blank display name, whitespace-only included, falls back to name; for
                    // example, display name " " with name "Mage" shows "Mage".
                    TextBlock(role.displayName.ifBlank { role.name }, composer, 0)
                }
            }

            2 -> {
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The story title becomes the single format argument of the default title
                    // string.
                    TextBlock(stringResource(R.string.app_default_story_title, arrayOf((args as DreamStory).title), composer, 0), composer, 0)
                }
            }

            3 -> {
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextBlock(stringResource((args as GenreItem).nameRes, composer, 0), composer, 0)
                }
            }

            4 -> {
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Here args is a TextStyle, not data, so the loading text takes the caller's
                    // style.
                    TextBlock(stringResource(R.string.game_loading, composer, 0), composer, 0, style = args as TextStyle)
                }
            }

            5 -> {
                val viewModel = args as StoryGameViewModel
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The same remember pattern as tag 0, keyed on the StoryGameViewModel instance
                    // and building the action with code 2.
                    composer.startReplaceGroup(-158189999)
                    val invalid = composer.changedInstance(viewModel)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = StoryGameAction(viewModel, 2)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    G1_2.g(onClick as () -> Unit, null, false, null, null, null, null, StoryGameComposables.buttonContent, composer, 805306368, 510)
                }
            }

            6 -> {
                if ((flags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Wraps another composable lambda and calls it with flags 0, so it gets no
                    // change hints from this call.
                    val content = args as (Composer, Int) -> Unit
                    content.invoke(composer, 0)
                }
            }

            7 -> {
                val slot = args as ContentSlot
                // shouldExecute receives whether the low two bits differ from 2 and bit 0 of
                // flags; when it returns false, the whole group is skipped.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The description is looked up by resource id, and the remembered semantics
                    // block is rebuilt only when that text changes.
                    val description = f0.k_2.i(2131886975, composer)
                    val paddedModifier = I0_2.o(slot.modifier as Modifier, e0.i_2.a, 0.0F, e0.i_2.b, 10)
                    val invalid = composer.changed(description)
                    var properties = composer.rememberedValue()
                    if (invalid || properties === Composer.Empty) {
                        properties = SemanticsLabel(description, 2)
                        composer.updateRememberedValue(properties)
                    }
                    // The false first argument to semantics keeps child semantics from being
                    // merged into this label.
                    val boxModifier = paddedModifier.then(
                        Modifier.semantics(false, properties as SemanticsPropertyReceiver.() -> Unit)
                    )
                    val measurePolicy = E.t_2.d(v0.c_2.a, true)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(boxModifier)
                    val factory = ComposeUiNode.Constructor
                    // On first insertion a new ComposeUiNode is created; on later passes the
                    // existing node is reused, and the setters below update it in both cases.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Updater.set writes a value only when inserting or when it differs from the
                    // remembered one, so unchanged policies and locals cost nothing.
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        R6.s_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    (slot.content as (Composer, Int) -> Unit).invoke(composer, 0)
                    // Content runs between startReusableNode and endNode, so whatever it emits
                    // becomes children of this node; the two calls must stay paired.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Uses the same skip rule as tag 7 and builds a node the same way, but with
                // B0_2.a's measure policy from an arrangement and alignment, and a plain Modifier.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    val arrangement = E.l.b
                    val alignment = v0.c_2.B
                    val content = (args as d2_2).g
                    val measurePolicy = B0_2.a(arrangement, alignment, composer, 54)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materializeModifier(Modifier)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        R6.s_2.q(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The content receives F0_2.a as its first argument and flags 6 before endNode
                    // closes the node.
                    content.invoke(F0_2.a, composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
