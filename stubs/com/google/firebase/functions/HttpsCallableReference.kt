/*
 * Stand-in for Cloud Functions' callable reference (com.google.firebase.functions.
 * HttpsCallableReference): call runs the named server function from ServerFunctions and returns a
 * completed Task; a failure that is not already a FirebaseFunctionsException becomes INTERNAL.
 */
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class HttpsCallableReference internal constructor(private val name: String) {
    fun call(data: Any?): Task<HttpsCallableResult> =
        try {
            Tasks.forResult(HttpsCallableResult(ServerFunctions.run(name, data)))
        } catch (e: FirebaseFunctionsException) {
            Tasks.forException(e)
        } catch (e: Exception) {
            Tasks.forException(FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, e))
        }
}
