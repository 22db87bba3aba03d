/*
 * Failure result with a message; toString prints it as Error(message=...).
 */
package app.story2

data class PurchaseFailure(val message: String) : ActionResult() {
    override fun toString(): String = "Error(message=$message)"
}
