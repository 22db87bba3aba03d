/*
 * Extends k6.k_2 with an error code and details. The constructor that takes an exception passes it
 * on as the cause and sets details to null.
 */
package functions.client

import S6.e_2

class FunctionsException : k6.k_2 {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    val code: e_2
    val details: Any?

    constructor(message: String, code: e_2, details: Any?) : super(message) {
        this.code = code
        this.details = details
    }

    constructor(message: String?, code: e_2, exception: Exception?) : super(message, exception) {
        this.code = code
        this.details = null
    }
}
