/*
 * Drives a fling as a resumable state machine. Label records which of three suspension points was
 * reached, and velocity and pending carry the values needed after each resume. Step one passes the
 * initial velocity to the dispatcher's b, and that result is combined with the initial velocity
 * through r1.q_2.d and handed to owner.a. Step three gives the dispatcher's a the value derived
 * from both amounts plus the remainder. The final reply is folded back with r1.q_2.d.
 */
package app.story

/**
 * Three suspending steps around [A.A1_2.a]: the dispatcher sees the velocity
 * first, then the fling runs, then the dispatcher sees what is left. Returns
 * the velocity consumed in total.
 */
public class FlingDecayCoroutine(
    @JvmField public val logic: A.A1_2,
    completion: s8.d_2?,
) : u8.i_2(2, completion), (Any?, Any?) -> Any? {

    /**
     * Holds the value that the next resumed step needs: the amount given to owner.a while label is
     * 2, and the fling's remainder while label is 3.
     */
    @JvmField
    public var pending: Long = 0L

    @JvmField
    public var label: Int = 0

    @JvmField
    public var velocity: Long = 0L

    override fun create(value: Any?, completion: s8.d_2): s8.d_2 {
        val coroutine = FlingDecayCoroutine(logic, completion)
        coroutine.velocity = (value as r1.q_2).a
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val packed = (p1 as r1.q_2).a
        val completion = p2 as s8.d_2
        val coroutine = FlingDecayCoroutine(logic, completion)
        coroutine.velocity = packed
        return coroutine.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = t8.a_2.COROUTINE_SUSPENDED
        val owner = logic
        val resumeAt = label
        val initial: Long
        var available = 0L
        var afterFling = 0L
        // Each resume branch only restores the locals saved before its suspension. The code below
        // then falls through from the matching step onward.
        when (resumeAt) {
            0 -> {
                e6.a_2.p(outcome)
                initial = velocity
                val dispatcher = owner.f
                velocity = initial
                label = 1
                outcome = dispatcher.b(initial, this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            1 -> {
                initial = velocity
                e6.a_2.p(outcome)
            }
            2 -> {
                available = pending
                initial = velocity
                e6.a_2.p(outcome)
            }
            3 -> {
                afterFling = pending
                initial = velocity
                e6.a_2.p(outcome)
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // A resumeAt of 0 or 1 means owner.a has not run yet. A resume at label 2 or 3 skips this
        // step and reuses pending.
        if (resumeAt <= 1) {
            available = r1.q_2.d(initial, (outcome as r1.q_2).a)
            velocity = initial
            pending = available
            label = 2
            outcome = owner.a(available, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // Runs after a fresh fling or after a resume at label 2. The outcome here is the packed
        // remainder that owner.a returned.
        if (resumeAt <= 2) {
            afterFling = (outcome as r1.q_2).a
            val dispatcher = owner.f
            val consumed = r1.q_2.d(available, afterFling)
            velocity = initial
            pending = afterFling
            label = 3
            outcome = dispatcher.a(consumed, afterFling, this)
            if (outcome === suspended) {
                return suspended
            }
        }
        // The dispatcher's last reply is folded into the remainder first and then combined with
        // the initial velocity, both through r1.q_2.d.
        val total = r1.q_2.d(initial, r1.q_2.d(afterFling, (outcome as r1.q_2).a))
        return r1.q_2(total)
    }
}
