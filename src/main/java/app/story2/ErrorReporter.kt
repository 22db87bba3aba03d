/*
 * Turns a failed Play services task into screen state by clearing the loading flag and showing the
 * exception's localized message. Both kinds take the same steps.
 */
package app.story2

import app.screen.ScreenController
import com.google.android.gms.tasks.OnFailureListener

class ErrorReporter(val owner: ScreenController, val kind: Int) : OnFailureListener {
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> {
                val failure = Result.failure<Any?>(e)
                val state = owner.state
                // Loading is cleared before the message is set, and the message may be null when
                // the exception carries none.
                state.setLoading(false)
                val error = failure.exceptionOrNull()
                val message = error?.getLocalizedMessage()
                state.setErrorMessage(message)
            }
            else -> {
                val failure = Result.failure<Any?>(e)
                val state = owner.state
                state.setLoading(false)
                val error = failure.exceptionOrNull()
                val message = error?.getLocalizedMessage()
                state.setErrorMessage(message)
            }
        }
    }
}
