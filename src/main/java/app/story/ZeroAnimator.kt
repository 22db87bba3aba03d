/*
 * Runs a suspending animation that requests frames while the stored velocity is at least 0.01,
 * using the duration scale found in the coroutine context. Frame objects receive this instance
 * together with onDelta. The finally block resets startTime, animationState and isRunning however
 * the call ends.
 */
package app.story

import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import w.d_2
import w.l
import w.n_2
import w.q0_2

class ZeroAnimator(host: l) {
    companion object {
        val ZeroValue = n_2(0.0f)
    }

    val mutex: q0_2 = host.a(d_2.j)
    var startTime: Long = Long.MIN_VALUE
    var animationState: n_2 = ZeroValue
    var isRunning = false
    var velocity = 0f

    suspend fun animateToZero(onDelta: ProfileUpdateLambda, afterFrame: StoryTaskRunner) {
        if (isRunning) {
            D.b_2.c("animateToZero called while previous animation is running")
        }
        val durationScale = coroutineContext[v0.c_2.G] as v0.s_2?
        val scaleFactor = durationScale?.f() ?: 1f

        isRunning = true
        try {
            // Step frame by frame until the velocity is negligible; a zero scale finishes after one frame
            while (abs(velocity) >= 0.01f) {
                h0.r_2.v(coroutineContext).a(ZeroAnimationFrame(this, scaleFactor, onDelta))
                afterFrame.invoke()
                if (scaleFactor == 0f) {
                    break
                }
            }
            // Velocity left nonzero after the loop, such as after a zero-scale break, gets one
            // final step request before returning.
            if (abs(velocity) != 0f) {
                h0.r_2.v(coroutineContext).a(ZeroAnimationStep(3, this, onDelta))
                afterFrame.invoke()
                return
            }
            return
        } finally {
            startTime = Long.MIN_VALUE
            animationState = ZeroValue
            isRunning = false
        }
    }
}
