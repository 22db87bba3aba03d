package app.drawable

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size

/**
 * A [Drawable.Callback] with two modes chosen by [kind]. For kind 0 the [target] is a
 * [DrawablePainter]: each invalidation bumps its counter state and refreshes its intrinsic size,
 * and scheduling goes through the main [android.os.Handler]. For any other kind the [target] is a
 * [Drawable] to which all calls are forwarded.
 */
internal class DrawableCallback(private val target: Any, private val kind: Int) : Drawable.Callback {
  /**
   * For kind 0 the painter is refreshed rather than forwarded to, because a Compose painter has no
   * invalidateSelf of its own.
   */
  override fun invalidateDrawable(d: Drawable) {
    when (kind) {
      0 -> {
        val painter = target as DrawablePainter
        // onDraw reads this counter, so bumping it makes the painter draw again.
        painter.alphaState.value++
        with(painter.drawable) {
          // A negative width or height means the drawable has no intrinsic size, so the painter
          // reports Size.Unspecified.
          painter.sizeState.value = intrinsicWidth.takeIf { it >= 0 && intrinsicHeight >= 0 }
            ?.let { Size(width = it.toFloat(), height = intrinsicHeight.toFloat()) }
            ?: Size.Unspecified
        }
      }
      else -> (target as Drawable).invalidateSelf()
    }
  }

  override fun scheduleDrawable(d: Drawable, what: Runnable, scheduledRunTime: Long) {
    when (kind) {
      // The drawable's run time is on the uptimeMillis clock, which postAtTime expects.
      0 -> MainHandlerHolder.mainHandler.value.postAtTime(what, scheduledRunTime)
      else -> (target as Drawable).scheduleSelf(what, scheduledRunTime)
    }
  }

  override fun unscheduleDrawable(d: Drawable, what: Runnable) {
    when (kind) {
      0 -> MainHandlerHolder.mainHandler.value.removeCallbacks(what)
      else -> (target as Drawable).unscheduleSelf(what)
    }
  }
}
