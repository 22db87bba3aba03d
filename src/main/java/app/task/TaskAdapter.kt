/*
 * Gathers many small callbacks behind one class, with kind choosing the behaviour inside apply, d,
 * e and then. Those branches wrap or query data, pick a registrar component, map a number through
 * a curve, or translate a Task outcome. The companion turns a billing result into exactly one
 * purchase outcome and completes the deferred held in BillingManager.pendingResult with it. h pads
 * a view from window insets. The other overrides do nothing or return a fixed value.
 */
package app.task

import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.view.View
import app.billing.BillingManager
import app.billing.PurchaseAlreadyOwned
import app.billing.PurchaseCancelled
import app.billing.PurchaseFailed
import app.story2.PurchasePending
import app.billing.PurchaseSuccess
import com.android.billingclient.api.Purchase
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.firestore.FirestoreRegistrar

/**
 * kind is fixed at construction and is read only by apply, d, e and then; every other override
 * behaves the same for all kinds.
 */
class TaskAdapter(val kind: Int) : x6.d_2, D0.i_2, h.b_2, H5.F_2, R6.q_2, Continuation<Any?, Any?>, R6.r_2, P1.c_2, Q5.l, h0.F0_2, u6.a_2, S1.n_2, W3.f_2 {

    companion object {
        @JvmStatic
        fun onPurchasesUpdated(billingResult: J3.c_2, list: List<*>?) {
            // With no pending request the callback is dropped, so a late or duplicate billing
            // update completes nothing.
            val deferred = BillingManager.pendingResult
            if (deferred == null) {
                return
            }
            var purchase: Purchase? = null
            // Clearing the field before completing means each pending request receives at most one
            // outcome.
            BillingManager.pendingResult = null
            // Response codes: 0 = OK, 1 = user canceled, 7 = item already owned
            val responseCode = billingResult.a
            // Any response other than 0, 1 or 7 becomes PurchaseFailed carrying the result's debug
            // message.
            if (responseCode != 0) {
                if (responseCode != 1) {
                    if (responseCode != 7) {
                        val debugMessage = billingResult.b
                        deferred.H(PurchaseFailed(debugMessage))
                        return
                    }
                    deferred.H(PurchaseAlreadyOwned)
                    return
                }
                deferred.H(PurchaseCancelled)
                return
            }
            if (list != null) {
                // Only the first purchase in the list is considered; a null or empty list is
                // reported as "Purchase not found".
                purchase = list.firstOrNull() as Purchase?
            }
            if (purchase == null) {
                deferred.H(PurchaseFailed("Purchase not found"))
                return
            }
            // Purchase state 2 = pending
            if (purchase.c() == 2) {
                deferred.H(PurchasePending)
                return
            }
            deferred.H(PurchaseSuccess(purchase))
        }
    }

    override fun a(): Boolean {
        return false
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            12 -> {
                val input = o as I6.v_2
                // A true input.c selects K6.C_2, otherwise K6.w_2; both receive the same input.
                return if (input.c) K6.C_2(input) else K6.w_2(input)
            }
            else -> {
                // Returns only transport contexts that have at least one event, each once thanks
                // to distinct.
                val cursor = (o as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    emptyArray<String>()
                )
                val list = ArrayList<Any?>()
                try {
                    while (cursor.moveToNext()) {
                        val builder = P3.i_2.a()
                        builder.g0(cursor.getString(1))
                        builder.d = Z3.a_2.b(cursor.getInt(2))
                        val string = cursor.getString(3)
                        // Stored extras are Base64 text decoded with default flags; a null column
                        // leaves the extras null.
                        builder.c = if (string == null) null else Base64.decode(string, 0)
                        list.add(builder.v())
                    }
                } finally {
                    // Closing in finally releases the cursor even when decoding or building a row
                    // throws.
                    cursor.close()
                }
                return list
            }
        }
    }

    override fun b(o: Any?) {
        // Result is ignored.
    }

    override fun c(result: s6.b_2?) {
        // Nothing to do on update.
    }

    override fun d(container: c6.o_2): Any? {
        when (kind) {
            // Kinds 0, 1 and 2 use TransportRegistrar's c, b and a; every other kind falls to
            // FirestoreRegistrar.
            0 -> return TransportRegistrar.c(container)
            1 -> return TransportRegistrar.b(container)
            2 -> return TransportRegistrar.a(container)
            else -> return FirestoreRegistrar.a(container)
        }
    }

    override fun e(x: Double): Double {
        when (kind) {
            3 -> {
                // The curve works on the magnitude and copySign restores the sign, so it is
                // odd-symmetric. For magnitude 0.25 the power branch gives (0.25^0.41667 −
                // 0.05213)/0.94787 ≈ 0.537, and below 0.0031308 the value is divided by 0.0774.
                val magnitude = if (x < 0.0) -x else x
                return Math.copySign(
                    if (magnitude >= 0.0031308049535603718)
                        (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991
                    else magnitude / 0.07739938080495357,
                    x
                )
            }
            4 -> {
                // This is the inverse of kind 3. 0.537 gives (0.94787·0.537 + 0.05213)^2.4 ≈ 0.25,
                // and below 0.04045, which is kind 3's threshold times 0.0774, the value is
                // multiplied by 0.0774. For example, 0.02 gives about 0.00155.
                val magnitude = if (x < 0.0) -x else x
                return Math.copySign(
                    if (magnitude >= 0.04045) Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4)
                    else magnitude * 0.07739938080495357,
                    x
                )
            }
            5 -> return D0.d_2.b(D0.d_2.c, x)
            6 -> return D0.d_2.a(D0.d_2.c, x)
            7 -> return D0.d_2.d(D0.d_2.d, x)
            8 -> return D0.d_2.c(D0.d_2.d, x)
            else -> return x
        }
    }

    override fun f(o: Any?) {
        // Result is ignored.
    }

    override fun g(): Boolean {
        return false
    }

    override fun get(): Any? {
        throw IllegalStateException()
    }

    override fun h(view: View, insets: S1.l0_2): S1.l0_2 {
        // Start, top and end padding come from the insets returned by g(519). Bottom padding is
        // forced to 0, and the same insets object is passed on.
        val systemInsets = insets.a.g(519)
        view.setPaddingRelative(systemInsets.a, systemInsets.b, systemInsets.c, 0)
        return insets
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            15 -> {
                // Success unwraps the s6.b_2 result to its a; failure is passed on as a failed
                // Task with the same exception.
                return if (task.isSuccessful()) Tasks.forResult<Any?>((task.result as s6.b_2).a)
                else Tasks.forException<Any?>(task.getException()!!)
            }
            17 -> {
                return if (task.isSuccessful()) Tasks.forResult<Any?>(null)
                else Tasks.forException<Any?>(task.getException()!!)
            }
            21 -> {
                if (task.isSuccessful()) {
                    return task.result as Void?
                }
                var exception: Exception? = task.getException()
                // Both wrapper types are unwrapped through R6.w_2.g on their a. An I6.t_2 is
                // rethrown as is, and anything else is wrapped in I6.t_2 with code UNKNOWN,
                // keeping its message.
                if (exception is c8.n0_2) {
                    exception = R6.w_2.g(exception.a)
                } else if (exception is c8.o0_2) {
                    exception = R6.w_2.g(exception.a)
                }
                if (exception is I6.t_2) {
                    throw exception
                }
                throw I6.t_2(exception!!.message, I6.s_2.UNKNOWN, exception)
            }
            else -> {
                val token: String?
                if (!task.isSuccessful()) {
                    val exception = task.getException()
                    // A d7.a_2 failure becomes a null token rather than an error; any other
                    // failure is rethrown.
                    if (exception !is d7.a_2) {
                        throw exception!!
                    }
                    token = null
                } else {
                    token = (task.result as v6.m).a
                }
                return token
            }
        }
    }

}
