/*
 * Stand-in for Cloud Functions for Firebase (com.google.firebase.functions.FirebaseFunctions).
 * There is no server here: a callable runs in the process, at once, from ServerFunctions' registry
 * of the app's server functions, which work over the Firestore and Auth stand-ins.
 */
package com.google.firebase.functions

class FirebaseFunctions private constructor() {
    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}
