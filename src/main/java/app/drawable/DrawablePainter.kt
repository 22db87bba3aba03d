/*
 * Wraps an Android Drawable as a Compose Painter that sizes it to the draw area, draws it on the
 * native canvas and passes alpha, color filter and layout direction on to it. While remembered, a
 * kind-0 DrawableCallback is installed. Each invalidation then bumps alphaState, which onDraw
 * reads, so the painter redraws. It also refreshes sizeState, which backs intrinsicSize.
 * onForgotten and onAbandoned undo what onRemembered set up.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A [Painter] which draws an Android [Drawable].
 */
internal class DrawablePainter(
  val drawable: Drawable,
) : Painter(), RememberObserver {
  // Bumped on every invalidation; read in onDraw so that a change redraws this painter
  val alphaState = mutableStateOf(0)
  /**
   * Unspecified whenever either intrinsic dimension is negative, meaning the drawable has no
   * natural size.
   */
  val sizeState = mutableStateOf(
    drawable.intrinsicWidth.takeIf { it >= 0 && drawable.intrinsicHeight >= 0 }?.let {
      Size(width = it.toFloat(), height = drawable.intrinsicHeight.toFloat())
    } ?: Size.Unspecified,
  )
  /**
   * Kind 0 selects painter mode; the callback is built on first remember.
   */
  private val callback by lazy { DrawableCallback(this, 0) }

  init {
    // Gives a sized drawable sensible bounds before the first draw; onDraw overwrites them anyway.
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
  }

  override fun onRemembered() {
    // Attached before start so an animated drawable's frame scheduling reaches the main handler.
    drawable.callback = callback
    drawable.setVisible(true, true)
    if (drawable is Animatable) {
      drawable.start()
    }
  }

  /**
   * Reverses onRemembered: stops animation before hiding and detaching.
   */
  override fun onForgotten() {
    if (drawable is Animatable) {
      drawable.stop()
    }
    drawable.setVisible(false, false)
    drawable.callback = null
  }

  override fun onAbandoned() {
    onForgotten()
  }

  override fun applyAlpha(alpha: Float): Boolean {
    // Example: alpha 0.5 gives 127.5, which rounds to 128.
    drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
    return true
  }

  override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
    drawable.colorFilter = colorFilter?.asAndroidColorFilter()
    return true
  }

  override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
    // Returns the drawable's own result.
    return drawable.setLayoutDirection(
      when (layoutDirection) {
        LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
        LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
      },
    )
  }

  override val intrinsicSize: Size
    get() = sizeState.value

  override fun DrawScope.onDraw() {
    val canvas = drawContext.canvas
    // Read only so that invalidations recorded in alphaState trigger a redraw.
    alphaState.value
    // Example: a 100.6 by 40.2 area gives bounds of 101 by 40.
    drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())
    try {
      // The restore sits in finally, so canvas changes made by the drawable never leak, even if
      // draw throws.
      canvas.save()
      drawable.draw(canvas.nativeCanvas)
    } finally {
      canvas.restore()
    }
  }
}
