/*
 * Executor that holds a runnable until the next draw of the activity's decor view, running it
 * inside onDraw. The draw listener is detached once the deferred view model reports ready, or on a
 * draw with nothing pending after ten seconds from construction. Detaching goes through run,
 * posted to the view rather than called inline, because a draw listener cannot be removed from
 * within its own onDraw callback.
 */
package app.belverix

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewTreeObserver
import java.util.concurrent.Executor

class FirstFrameExecutor(
    val activity: BackAwareActivity
) : ViewTreeObserver.OnDrawListener,
    Runnable,
    Executor {

    var pendingRunnable: Runnable? = null
    var listening = false
    val deadline: Long = SystemClock.uptimeMillis() + 10_000L

    fun registerDrawListener(view: View) {
        if (!listening) {
            listening = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: Runnable) {
        pendingRunnable = runnable

        val view = activity.window.decorView
        // A redraw is forced only while the listener is attached; invalidate is for the main
        // thread, so other threads use postInvalidate.
        if (listening) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                view.invalidate()
            } else {
                view.postInvalidate()
            }
        } else {
            view.postOnAnimation(frames.FrameRunnable(this, 18))
        }
    }

    override fun onDraw() {
        val runnable = pendingRunnable
        if (runnable != null) {
            runnable.run()
            pendingRunnable = null

            val holder = activity.deferredViewModelLazy.value
            val isReady = synchronized(holder.lock) { holder.ready }

            if (isReady) {
                listening = false
                activity.window.decorView.post(this)
            }
        } else if (SystemClock.uptimeMillis() > deadline) {
            listening = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        activity.window.decorView.viewTreeObserver.removeOnDrawListener(this)
    }
}
