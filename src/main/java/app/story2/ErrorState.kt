/*
 * An error result carrying a message, printed as Error(message=...).
 */
package app.story2

data class ErrorState(
  val message: String
) :
    SealedResult() {

  override fun toString(): String = "Error(message=$message)"
}
