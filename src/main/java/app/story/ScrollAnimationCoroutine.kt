/*
 * Drives a scroll toward a target that can move while it runs. A gap of at least threshold is
 * closed by a threshold-sized jump followed by an animation of at most 100 steps. A smaller gap,
 * or a snapshot marked applyImmediately, is dispatched whole. After each round the loop continues
 * only if new deltas arrive.
 */
package app.story

import kotlin.jvm.internal.Ref

/**
 * Moves the animated scroll position toward [targetValue] step by step, waiting
 * for further deltas between the steps.
 */
class ScrollAnimationCoroutine(
    val targetValue: Ref.FloatRef,
    val animationState: Ref.ObjectRef<w.m>,
    val pendingDelta: Ref.ObjectRef<ScrollSnapshot>,
    val threshold: Float,
    val scroller: ScrollController,
    val speed: Float,
    val spec: FlingController
) : suspend (ScrollingScope) -> Unit {

    override suspend fun invoke(scope: ScrollingScope) {
        val active = Ref.BooleanRef()
        active.element = true

        while (active.element) {
            active.element = false

            // delta is the remaining distance from the animated value to the current target.
            val delta = targetValue.element - (animationState.element.b.value as Number).toFloat()

            if (!pendingDelta.element.applyImmediately) {
                val distance = Math.abs(delta)
                if (!(distance < threshold)) {
                    // The first move is exactly threshold in the gap's direction, so a gap of -250
                    // with threshold 100 moves by -100.
                    val step = Math.signum(delta) * threshold
                    scroller.dispatchScroll(scope, step)
                    val current = animationState.element
                    val advanced = w.d_2.k(current, (current.b.value as Number).toFloat() + step)
                    animationState.element = advanced
                    // The step count is the remaining distance divided by speed and capped at 100.
                    // For example, 150 remaining at speed 2 gives 75.
                    var stepCount = D8.a_2.P(Math.abs(targetValue.element - (advanced.b.value as Number).toFloat()) / speed)
                    if (stepCount > 100) {
                        stepCount = 100
                    }
                    val animation = animationState.element
                    val target = targetValue.element
                    // While the animation runs, kind 0 of MultiActionLambda can move the target
                    // and set active when new deltas arrive.
                    val onNewDelta = MultiActionLambda(scroller, pendingDelta, targetValue, spec, active, 0)
                    val lastValue = Ref.FloatRef()
                    lastValue.element = (animation.b.value as Number).toFloat()
                    w.d_2.g(
                        animation,
                        target,
                        w.d_2.r(stepCount, 0, w.z_2.c),
                        true,
                        AnimationStepLambda(lastValue, scroller, scope, onNewDelta, 1)
                    )
                    // When nothing retargeted the animation, the wait is 50 minus the step count,
                    // so 30 steps leave 20.
                    if (!active.element) {
                        active.element = ScrollController.awaitDeltas(
                            scroller, pendingDelta, targetValue, spec, animationState, 50L - stepCount
                        )
                    }
                    continue
                }
            }

            scroller.dispatchScroll(scope, delta)
            // The loop repeats only while awaitDeltas reports that more deltas came in.
            active.element = ScrollController.awaitDeltas(
                scroller, pendingDelta, targetValue, spec, animationState, 50L
            )
        }
    }
}
