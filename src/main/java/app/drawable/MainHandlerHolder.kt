package app.drawable

import android.os.Handler
import android.os.Looper

/**
 * Lazy holder for a [Handler] on the main looper, used to schedule drawable frames.
 */
internal object MainHandlerHolder {
  /**
   * It is created on first use and shared by every kind-0 DrawableCallback.
   */
  val mainHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
}
