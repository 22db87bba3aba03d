/*
 * Runs a two-argument suspend block as a resumable state machine. `invoke` goes through `create`,
 * which copies the captured node, spec, size and job into a fresh instance and stores the first
 * argument in `item`. `invokeSuspend` then runs once from label 0: it casts `item` to x1_2 and
 * writes the result of `m.O0` for the stored size into `animator.e`. It then hands a frame
 * callback from i_2 and an end callback to `animator.a`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.story

import A.d_2
import A.i_2
import A.m
import A.s2_2
import A.x1_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class CharacterSessionContinuation(
    private val animator: s2_2,
    private val node: m,
    private val spec: d_2,
    private val size: Long,
    private val job: L8.h0_2,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation),
    (Any?, Any?) -> Any? {
    private var label = 0
    private var item: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.throwOnFailure()
                val event = item as x1_2
                val delta = m.O0(node, spec, size)
                animator.e = delta
                val onFrame = i_2(node, animator, job, event)
                // The end callback is `StoryTaskRunner` kind 0, which later recomputes
                // `animator.e` with a size of 0L instead of `size`.
                val onEnd = StoryTaskRunner(node, animator, spec, 0)
                // The label is set before `animator.a` so that a later resume lands in branch 1,
                // which only rethrows a failure and returns Unit.
                label = 1
                if (animator.a(onFrame, onEnd, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }

            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = CharacterSessionContinuation(
            animator = animator,
            node = node,
            spec = spec,
            size = size,
            job = job,
            continuation = completion as Continuation<Any?>
        )
        continuation.item = value
        return continuation
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as CharacterSessionContinuation).invokeSuspend(Result.success(Unit))
    }
}
