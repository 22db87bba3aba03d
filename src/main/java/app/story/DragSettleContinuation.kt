/*
 * Settles a drag as a one-step suspend block. `invoke` goes through `create` to a fresh instance
 * sharing `dragState` and `owner`, and label 0 runs once. It turns `dragState.b` into a direction
 * of -1 when set and 1 otherwise, combines it with `dragState.a` through `r1.q_2.f`, and passes
 * the result with false to `owner.e0.b`. If that call suspends, the resume takes label 1, which
 * only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.story

import A.G_2
import A.q1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class DragSettleContinuation(
    private val dragState: G_2,
    private val owner: q1_2,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation),
    (Any?, Any?) -> Any? {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DragSettleContinuation(dragState, owner, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as DragSettleContinuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val state = dragState
                val direction = if (state.b) -1.0f else 1.0f
                val controller = owner.e0
                val velocity = r1.q_2.f(state.a, direction)
                label = 1
                if (controller.b(velocity, false, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
