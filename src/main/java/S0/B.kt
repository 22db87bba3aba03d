/*
 * Runs one of three bodies from a single invoke, chosen by the index fixed at construction. Each
 * body casts the captured value b to a different type, so an index must come with a captured value
 * of the type its branch expects, or the cast throws.
 */
package S0

import kotlin.jvm.internal.Lambda

// Several three-argument lambdas sharing one class; [a] selects the body.
class B(captured: Any?, index: Int) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @JvmField
    val a: Int = index

    @JvmField
    val b: Any? = captured

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Any index other than 0 or 1, negative ones included, falls to the last branch.
        return when (a) {
            0 -> {
                val updater = (p1 as h0.G0_2).a
                val composer = p2 as h0.q_2
                val hashCode = composer.T.hashCode()
                val modifier = v0.a_2.c(composer, b as v0.r_2)
                // This c0 call is matched by p(false) further down.
                updater.c0(509942095)
                h0.r_2.E(U0.g_2.d, updater, modifier)
                h0.r_2.w(updater, hashCode, U0.g_2.g)
                updater.p(false)
                Unit
            }
            1 -> {
                val scope = p1 as T_2
                val placeable = (p2 as P_2).E((p3 as r1.a_2).a)
                val width = placeable.a
                val height = placeable.b
                val placementBlock = A2.t_2(16, placeable, b as v.E_2)
                // The value returned by scope.u is this branch's result.
                scope.u(width, height, emptyMap(), placementBlock)
            }
            else -> {
                val composer = p2 as h0.q_2
                composer.b0(955869654)
                val result = b as w.o0_2
                composer.p(false)
                // Here b is returned unchanged, after the b0 and p(false) calls.
                result
            }
        }
    }
}
