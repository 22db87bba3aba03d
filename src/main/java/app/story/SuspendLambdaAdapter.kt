/*
 * Routes a two-argument function by kind, casting the inherited `a` to what each branch needs.
 * Kind 0 launches n1_2 with the velocity on `host.b0.c()`. Kind 1 handles a released velocity for
 * `c0.l`, and any other kind forwards the int and composer to `p0.d_2.a`.
 */
package app.story

import A.n1_2
import A.q1_2

class SuspendLambdaAdapter(
    arity: Int,
    receiver: Any?,
    ownerClass: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.a_2(
    arity, flags, ownerClass, receiver, name, signature,
), (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val velocity = (p1 as r1.q_2).a
                val host = a as q1_2
                L8.D_2.w(host.b0.c(), null, n1_2(host, velocity, null), 3)
                return Unit
            }
            1 -> {
                val velocity = (p1 as Number).toFloat()
                val state = a as c0.l
                // While refreshing, nothing runs and 0 is returned. Otherwise the callback in
                // `state.b` fires only when `state.a()` exceeds `state.g.g()`, and `c0.k_2` is
                // always launched.
                val refreshing = state.b()
                val offset = state.f
                var consumed = 0.0f
                if (!refreshing) {
                    if (state.a() > state.g.g()) {
                        (state.b.value as () -> Any?).invoke()
                    }
                    L8.D_2.w(state.a, null, c0.k_2(state, 0.0f, null), 3)
                    // The offset is read before `h(0.0f)` resets it. The velocity counts as
                    // consumed only with a non-zero offset and a non-negative velocity; for
                    // example, offset 0 or velocity -3 gives 0, while offset 12 with velocity 5
                    // gives 5.
                    consumed = if (offset.g() == 0.0f || velocity < 0.0f) 0.0f else velocity
                    offset.h(0.0f)
                }
                return consumed
            }
            else -> {
                val composer = p1 as h0.q_2
                val changed = (p2 as Number).toInt()
                (a as p0.d_2).a(changed, composer)
                return Unit
            }
        }
    }
}
