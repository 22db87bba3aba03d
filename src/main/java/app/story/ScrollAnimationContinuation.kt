/*
 * Keeps the state of ScrollController.awaitDeltas across suspensions. invokeSuspend stores the
 * resumed result and re-enters awaitDeltas with null arguments, so it reads the controller, refs
 * and spec back from these fields.
 */
package app.story

import kotlin.jvm.internal.Ref

/**
 * Continuation of [ScrollController.awaitDeltas]; the function reads its saved
 * state from these fields when resumed.
 */
class ScrollAnimationContinuation(completion: s8.d_2) : u8.c_2(completion) {
    @JvmField
    var controller: ScrollController? = null

    @JvmField
    var deltaRef: Ref.ObjectRef<ScrollSnapshot>? = null

    @JvmField
    var targetRef: Ref.FloatRef? = null

    @JvmField
    var spec: FlingController? = null

    @JvmField
    var animationRef: Ref.ObjectRef<w.m>? = null

    @JvmField
    var result: Any? = null

    @JvmField
    var labelBits: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Setting the sign bit marks the call as a resumption, not a fresh start.
        labelBits = labelBits or Integer.MIN_VALUE
        return ScrollController.awaitDeltas(null, null, null, null, null, 0L, this)
    }
}
