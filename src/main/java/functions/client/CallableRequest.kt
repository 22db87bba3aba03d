/*
 * Starts a callable invocation by chaining two continuations onto d_2.i's task, both run on the
 * functions executor: DelegatingContinuation runs first, then the request step. When a name is
 * set, the request step is a j1_2 built from the functions instance, the name, the call data and
 * the options.
 */
package functions.client

import I6.r_2
import I7.j1_2
import S6.d_2
import S6.j_2
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

class CallableRequest(
    val functions: d_2,
    val name: String?,
    val options: j_2
) {
    fun call(data: Map<String, Any?>): Task<*> {
        val executor: Executor = functions.a
        if (name != null) {
            return d_2.i.task
                .continueWithTask(executor, DelegatingContinuation(functions, options, 0))
                .continueWithTask(executor, j1_2(functions, name, data, options))
        } else {
            // A reference without a name has no URL to call, so this always throws.
            val url: String? = null
            url!!
            return d_2.i.task
                .continueWithTask(executor, DelegatingContinuation(functions, options, 1))
                .continueWithTask(executor, r_2(functions, data, options, 3))
        }
    }
}
