/*
 * Implements five three-argument lambdas in one class: kind picks the branch on every invoke, and
 * the companion holds one shared instance per kind. Each branch ignores p1, casts p2 to q_2 and p3
 * to a number, and then either calls comp.W() or passes comp onward. Kind 2 passes it to
 * StoryComposables.Spacer, and the others pass it to U2_2.b with one string resource. Those U2_2.b
 * calls differ only in the string, the third to sixth arguments and the trailing integer
 * constants.
 */
package app.drop.viewmodel

import app.ui.helpers.UiHelpers
import app.ui.story2.StoryComposables
import app.ui.theme.AppColors
import com.obneren.mimel.R
import e0.U2_2
import h0.q_2

// kind 0=textButtonPrimary,1=labeledItem,2=contentItem,3=textButtonSecondary,4=primaryButton
class ButtonContent(val kind: Int) : Function3<Any?, Any?, Any?, Any> {
    /**
     * A p2 that is not a q_2, or a p3 that is not a Number, throws ClassCastException here and in
     * every other branch.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (kind) {
            4 -> { // primaryButton content
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                // Masking with 0x11 keeps bits 0 and 4: changed = 16 yields 16 and then asks
                // comp.F(), while 17 or 0 go straight to the else branch.
                if ((changed and 0x11) == 16 && comp.F()) {
                    comp.W()
                } else {
                    U2_2.b(
                        UiHelpers.getStringResource(R.string.world_apply_button, comp),
                        null, C0.q_2.d, e.f_2.l(14), null, j1.t_2.f, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, comp, 1597824, 0, 262058
                    )
                }
                Unit
            }
            2 -> { // contentItem
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && comp.F()) {
                    comp.W()
                } else {
                    StoryComposables.Spacer(0, comp)
                }
                Unit
            }
            3 -> { // textButtonSecondary
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && comp.F()) {
                    comp.W()
                } else {
                    U2_2.b(
                        UiHelpers.getStringResource(R.string.common_cancel, comp),
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, null, comp, 0, 0, 262142
                    )
                }
                Unit
            }
            1 -> { // labeledItem
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && comp.F()) {
                    comp.W()
                } else {
                    // Only this label is looked up by a raw integer id instead of a named R.string
                    // constant.
                    val labelText = UiHelpers.getStringResource(2131887453, comp)
                    U2_2.b(
                        labelText,
                        null, AppColors.textSecondary, e.f_2.l(12), null, j1.t_2.x, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, comp, 1597440, 0, 262058
                    )
                }
                Unit
            }
            else -> { // 0: textButtonPrimary
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && comp.F()) {
                    comp.W()
                } else {
                    U2_2.b(
                        UiHelpers.getStringResource(R.string.common_add, comp),
                        null, 0L, e.f_2.l(14), null, j1.t_2.f, null, 0L, null, 0L, 0,
                        false, 0, 0, null, null, comp, 1597440, 0, 262062
                    )
                }
                Unit
            }
        }
    }

    /**
     * Any kind outside 1 to 4 would take the else branch and act like textButtonPrimary.
     */
    companion object {
        val textButtonPrimary = ButtonContent(0)
        val labeledItem = ButtonContent(1)
        val contentItem = ButtonContent(2)
        val textButtonSecondary = ButtonContent(3)
        val primaryButton = ButtonContent(4)
    }
}
