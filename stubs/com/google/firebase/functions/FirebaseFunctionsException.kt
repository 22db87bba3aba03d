/* Stand-in for Cloud Functions' error (com.google.firebase.functions.FirebaseFunctionsException), with the codes the stand-in raises. */
package com.google.firebase.functions

import com.google.firebase.FirebaseException

class FirebaseFunctionsException internal constructor(
    message: String,
    val code: Code,
    origin: Throwable? = null,
) : FirebaseException(message) {
    init {
        origin?.let { initCause(it) }
    }

    enum class Code { INVALID_ARGUMENT, NOT_FOUND, INTERNAL, UNAUTHENTICATED }
}
