/*
 * Routes a task failure by listenerType: type 0 resumes a suspended coroutine with the exception.
 * Any other type treats a refresh failure as a cue to reschedule the token refresh with backoff.
 */
package app.character

import com.google.android.gms.tasks.OnFailureListener

import errors.RefreshFailureException

import kotlinx.coroutines.CancellableContinuation

import state.NetworkStateHolder

import token.TokenRefresher

import kotlin.coroutines.resumeWithException

class RetryFailureListener(
    val listenerType: Int,
    val listener: Runnable
): OnFailureListener {
    override fun onFailure(e: Exception) {
        when (listenerType) {
            0 -> (listener as CancellableContinuation<*>).resumeWithException(e)
            else -> onFailureListener(e)
        }
    }

    private fun onFailureListener(e: Exception) {
        // For nonzero types, failures other than RefreshFailureException are ignored.
        if (e is RefreshFailureException) {
            ((listener as NetworkStateHolder).target as TokenRefresher).apply {
                TokenRefresher.LOG.e("Failure to refresh token; scheduling refresh after failure")
                val previousInterval = retryInterval
                // Doubles the interval up to 960 seconds, otherwise starts again at 30.
                retryInterval = when (previousInterval.toInt()) {
                    30, 60, 120, 240 -> previousInterval * 2
                    480, 960 -> 960L
                    else -> 30L
                }
                // retryInterval is in seconds, so it is multiplied by 1000 for both the timestamp
                // and the handler delay.
                nextRefreshTime = System.currentTimeMillis() + (retryInterval * 1000)
                TokenRefresher.LOG.e("Scheduling refresh for $nextRefreshTime")
                mHandler.postDelayed(refreshRunnable, retryInterval * 1000)
            }
        }
    }
}
