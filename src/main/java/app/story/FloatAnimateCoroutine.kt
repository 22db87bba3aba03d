/*
 * Runs a decay fling that feeds each frame's value change into scrollController and returns the
 * velocity still left when the animation stops, so a caller can pass it on.
 */
package app.story

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CancellationException

suspend fun FloatAnimateCoroutine(
    velocity: Float,
    flingBehavior: DecayFlingBehavior,
    scrollController: ScrollController
): Float {
    // Speeds of 1 or less, in either direction, skip the animation and come back unchanged.
    if (!(abs(velocity) > 1f)) return velocity

    val velocityLeft = Ref.FloatRef().also { it.element = velocity }
    val lastValue = Ref.FloatRef()

    val animationState = w.d_2.b(velocity, 28)
    try {
        val decaySpec = flingBehavior.decaySpec
        val onFrame = MultiActionLambda2(lastValue, scrollController, velocityLeft, flingBehavior)
        w.d_2.d(
            animationState,
            w.v_2(decaySpec, animationState.a, animationState.b.value, animationState.c),
            Long.MIN_VALUE,
            onFrame
        )
    } catch (e: CancellationException) {
        velocityLeft.element = (animationState.a.b.invoke(animationState.c) as Number).toFloat()
    }
    return velocityLeft.element
}
