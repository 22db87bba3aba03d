/*
 * Runs one release animation as a two-state coroutine. On first entry it reads the stored velocity
 * from velocityRef, picks one component of available by the logic's orientation and passes it
 * through the logic's d. It then starts L8.D_2.F on the animator with an A.v1_2 callback bound to
 * the scope. The numeric result, returned at once or on resume, goes through d again and is merged
 * with the saved velocity by r1.q_2.a, in the first or second slot by orientation, then written to
 * velocityRef.
 */
package app.story

import kotlin.jvm.internal.Ref

/**
 * Animates the velocity along the logic's orientation and stores what is left
 * of it in [velocityRef].
 */
public class DragDeltaCoroutine(
    @JvmField public val logic: A.A1_2,
    @JvmField public val velocityRef: Ref.LongRef,
    @JvmField public val available: Long,
    completion: s8.d_2?,
) : u8.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    public var savedLogic: A.A1_2? = null

    @JvmField
    public var savedRef: Ref.LongRef? = null

    @JvmField
    public var savedVelocity: Long = 0L

    @JvmField
    public var label: Int = 0

    /**
     * Holds the scope passed to create until the body starts and then the logic, so the resumed
     * branch reads it back as the target.
     */
    @JvmField
    public var receiver: Any? = null

    override fun create(value: Any?, completion: s8.d_2): s8.d_2 {
        val ref = velocityRef
        val velocity = available
        val coroutine = DragDeltaCoroutine(logic, ref, velocity, completion)
        coroutine.receiver = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as A.x1_2, p2 as s8.d_2) as DragDeltaCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = t8.a_2.COROUTINE_SUSPENDED
        val velocity: Long
        val ref: Ref.LongRef
        val current: A.A1_2
        val target: A.A1_2
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            velocity = savedVelocity
            ref = savedRef!!
            current = savedLogic!!
            target = receiver as A.A1_2
            e6.a_2.p(outcome)
        } else {
            e6.a_2.p(outcome)
            val scope = receiver as A.x1_2
            current = logic
            val onDelta = A.v1_2(0, current, scope)
            val animator = current.c
            ref = velocityRef
            velocity = ref.element
            val orientation = current.d
            val axisVelocity = current.d(
                if (orientation == A.N0_2.Horizontal) r1.q_2.b(available) else r1.q_2.c(available)
            )
            // Everything used after the suspension point is stored before label moves to 1, so a
            // resume restores these values instead of reading velocityRef again.
            receiver = current
            savedLogic = current
            savedRef = ref
            savedVelocity = velocity
            label = 1
            outcome = L8.D_2.F(animator.b, A.o_2(axisVelocity, animator, onDelta, null), this)
            if (outcome === suspended) {
                return suspended
            }
            target = current
        }
        val left = target.d((outcome as Number).toFloat())
        ref.element = if (current.d == A.N0_2.Horizontal) {
            r1.q_2.a(velocity, left, 0f, 2)
        } else {
            r1.q_2.a(velocity, 0f, left, 1)
        }
        return Unit
    }
}
