package app.story

import kotlin.jvm.internal.Ref

/**
 * Continuation of [A.A1_2.a]; resuming re-enters that call with the stored state.
 */
public class FlingContinuation(
    @JvmField public val logic: A.A1_2,
    completion: u8.c_2,
) : u8.c_2(completion) {

    @JvmField
    public var velocityRef: Ref.LongRef? = null

    @JvmField
    public var result: Any? = null

    @JvmField
    public var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks this as a resume, so a() continues from label instead of
        // starting over.
        label = label or Int.MIN_VALUE
        return logic.a(0L, this)
    }
}
