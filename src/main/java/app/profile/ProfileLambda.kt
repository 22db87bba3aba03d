/*
 * Packs three unrelated callbacks into one function object that takes Any?, and picks the
 * behaviour from tag. Tag 0 draws a brush-filled rounded rectangle, tag 1 handles a frame time for
 * an AnimationController, and any other tag sets progress-bar semantics. Both the target and the
 * argument are cast according to tag, so each tag must be paired with matching types or the cast
 * throws.
 */
package app.profile

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.progressBarRangeInfo
import kotlin.math.roundToLong

@Suppress("UNCHECKED_CAST")
class ProfileLambda(target: Any, step: Float, tag: Int) : (Any?) -> Unit {

    private val tag = tag
    private val step = step
    private val target = target
    /**
     * This constructor always selects the semantics branch.
     */
    constructor(step: Float, target: ClosedFloatingPointRange<Float>) : this(target = target, step = step, tag = 2)

    override fun invoke(p0: Any?) {
        when (this.tag) {
            0 -> {
                p0 as DrawScope
                val bg = this.target as Brush
                p0.drawRoundRect(
                    brush = bg,
                    cornerRadius = CornerRadius(this.step, this.step),
                )
            }
            1 -> {
                this.target as AnimationController
                val frameTimeNanos = p0 as Long
                if (!this.target.isFinished) {
                    val state = this.target.state
                    // Long.MIN_VALUE marks a start time that has not been set yet
                    if (state.longValue == Long.MIN_VALUE) {
                        state.longValue = frameTimeNanos
                        this.target.source.status.value = true
                    }
                    // The time elapsed since the first frame is divided by step when step is
                    // nonzero, so 1,000,000 ns at step 2.0 gives 500,000. A step of 0 leaves the
                    // time unscaled and passes playedToTheEndBefore as true.
                    var playTimeNanos = frameTimeNanos - state.longValue
                    if (this.step != 0.0f) {
                        playTimeNanos = (playTimeNanos.toDouble() / this.step).roundToLong()
                    }
                    if (this.target.parent == null) {
                        this.target.playTime.longValue = playTimeNanos
                    }
                    this.target.advance(
                        playTime = playTimeNanos,
                        playedToTheEndBefore = this.step == 0.0f,
                    )
                }
            }
            else -> {
                val range = this.target as ClosedFloatingPointRange<Float>
                p0 as SemanticsPropertyReceiver
                // The reported value is coerced into the range, so a step of 1.5 with a range of
                // 0..1 reports 1.0.
                p0.progressBarRangeInfo = ProgressBarRangeInfo(this.step.coerceIn(range), range)
            }
        }
    }
}
