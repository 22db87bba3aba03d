/*
 * Provides two content lambdas in one class, and since the primary constructor is private, only
 * the secondary constructors set kind. Kind 1 hands its k_2, e2 and flag with comp to l2_2.a.a.
 * Kind 0 calls E1_2.a when flag is set, and otherwise calls G1_2.h with the action, a boolean that
 * is true only for a non-empty list, and ComposableLambdas.buttonContent.
 */
package app.drop.viewmodel

import C.k_2
import app.ui.theme.AppColors
import e0.E1_2
import e0.G1_2
import e0.e2
import e0.l2_2
import h0.q_2

class TopBarContent private constructor(
    val kind: Int,
    val target: Any?,
    val extra: Any?,
    val flag: Boolean
) : Function3<Any?, Any?, Any?, Any> {

    constructor(flag: Boolean, action: Function0<Unit>, items: List<*>) : this(0, action, items, flag)

    constructor(section: k_2, state: e2, flag: Boolean) : this(1, section, state, flag)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        return when (kind) {
            1 -> {
                val comp = p2 as q_2
                (p3 as Number).toInt()
                l2_2.a.a(target as k_2, null, extra as e2, flag, 0L, comp, 196608)
                Unit
            }
            else -> {
                val comp = p2 as q_2
                val changed = (p3 as Number).toInt()
                when {
                    (changed and 0x11) == 16 && comp.F() -> {
                        comp.W()
                    }
                    flag -> {
                        // Both flag branches bracket their call between comp.b0 with their own
                        // constant and comp.p(false).
                        comp.b0(-1075984155)
                        E1_2.a(E.I0_2.l(v0.o_2.a, 18), AppColors.outline, 2, 0L, 0, 0.0f, comp, 390, 56)
                        comp.p(false)
                    }
                    else -> {
                        comp.b0(-1075706302)
                        @Suppress("UNCHECKED_CAST")
                        G1_2.h(
                            target as Function0<Unit>,
                            null,
                            !(extra as List<*>).isEmpty(),
                            null,
                            null,
                            null,
                            ComposableLambdas.buttonContent,
                            comp,
                            805306368,
                            506
                        )
                        comp.p(false)
                    }
                }
                Unit
            }
        }
    }
}
