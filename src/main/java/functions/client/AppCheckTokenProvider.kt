/*
 * Serves as two callbacks. e stores the provided token in owner.d and passes B6.c_2(25) to its a
 * method, and then logs any error found in result.b.
 */
package functions.client

import android.util.Log
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class AppCheckTokenProvider(val owner: S6.b_2) : X6.a_2<u6.b_2>, SuccessContinuation<s6.b_2, Any?> {
    override fun e(p: X6.b_2<u6.b_2>) {
        val token: u6.b_2 = p.get()
        owner.d.set(token)
        (token as s6.d_2).a(B6.c_2(25))
    }

    override fun then(result: s6.b_2): Task<Any?> {
        val error: k6.k_2? = result.b
        if (error != null) {
            val TAG = "FirebaseContextProvider"
            Log.w(TAG, "Error getting App Check token. Error: $error")
        }
        // The error is only logged, so the task still completes with result.a.
        return Tasks.forResult(result.a)
    }
}
