/*
 * Loops over values held in a shared Ref until one is a c2_2, applying each a2_2 value to the
 * session given as the first argument. Every copy made by `create` keeps the same source Ref, so
 * each pass reads its latest element. After a pass the loop suspends on `collector.L.e` and writes
 * what it receives back into that Ref. Because suspending leaves the method, `current` and
 * `lastValue` carry the session and Ref across it, and label 1 restores them and stores the
 * resumed value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.story

import A.a2_2
import A.c2_2
import A.p2_2
import A.w_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref

class FlowCollectContinuation(
    private val source: Ref.ObjectRef<Any?>,
    private val collector: p2_2,
    continuation: Continuation<Any?>?,
) : SuspendLambda(2, continuation), (Any?, Any?) -> Any? {
    private var lastValue: Ref.ObjectRef<Any?>? = null
    private var label = 0
    private var current: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val session: w_2
        when (label) {
            0 -> {
                result.throwOnFailure()
                session = current as w_2
            }
            1 -> {
                val pending = lastValue
                session = current as w_2
                result.throwOnFailure()
                pending!!.element = result.getOrNull()
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        while (true) {
            val latest = source
            val event = latest.element
            // A c2_2 ends the block with Unit. Any value that is neither c2_2 nor a2_2 is skipped,
            // and the loop just waits for the next one.
            if (event is c2_2) return Unit
            val delta = if (event is a2_2) event else null
            if (delta != null) {
                val scale = delta.a
                val offset = delta.b
                val angle = delta.c
                session.a.a.b(scale, B0.b_2(offset), angle)
            }
            val events = collector.L
            current = session
            lastValue = latest
            label = 1
            val received = events.e(this)
            if (received === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            latest.element = received
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = FlowCollectContinuation(
            source = source,
            collector = collector,
            continuation = completion as Continuation<Any?>
        )
        continuation.current = value
        return continuation
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as FlowCollectContinuation).invokeSuspend(Result.success(Unit))
    }
}
