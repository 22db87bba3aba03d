/*
 * Ignores the finished Void task and, whatever the mode, returns the task produced by
 * functions.d.a().
 */
package functions.client

import S6.d_2
import S6.j_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

class DelegatingContinuation(val functions: d_2, options: j_2, val mode: Int) : Continuation<Void, Task<Any?>> {
    override fun then(task: Task<Void>): Task<Any?> {
        when (mode) {
            0 -> return functions.d.a()
            else -> return functions.d.a()
        }
    }
}
