/*
 * Adapts task results to a stored callback, with kind choosing how the value is converted before
 * the callback runs.
 */
package app.story2

import android.net.Uri

class CallbackAdapter(val callback: (Any?) -> Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> {
            value as Void?
            callback(Result.success(Unit))
            Unit
        }
        1 -> {
            val error = value as Throwable
            // The pending request is cleared before the callback runs, so the callback sees no
            // request in flight.
            CreationViewModel.pendingRequest = null
            callback(error)
            Unit
        }
        2 -> {
            (value as Uri?)?.let { callback(it) }
            Unit
        }
        3 -> {
            val snapshot = callback(value as t0.j_2) as t0.f_2
            // The merge into t0.l.d runs under the t0.l.c lock, after the callback has produced
            // the snapshot.
            synchronized(t0.l.c) {
                t0.l.d = t0.l.d.l(snapshot.g())
            }
            snapshot
        }
        else -> callback(value as Long)
    }
}
