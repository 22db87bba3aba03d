/*
 * Calls a Firebase callable function by name and returns its reply as a map with String keys. The
 * client is captured once from FirebaseAuthProvider, and each call suspends until the task
 * completes.
 */
package app.story2

import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.tasks.await

object CallableInvoker {

  /**
   * Read once, when the object is first used; later changes to the provider value are not picked
   * up.
   */
  private val functions: FirebaseFunctions =
    FirebaseAuthProvider.functions.value

  suspend fun callFunction(
    functionName: String,
    parameters: Map<String, Any?>,
  ): Map<String, Any?> {
    // Any failure of the call surfaces from await below and is not caught here.
    val task =
      functions
        .getHttpsCallable(functionName)
        .call(parameters);
    val data =
      task.await()
        .data;
        // If the reply is not a map, the result is an empty map. Entries whose key is not a String
        // are dropped, so {1: "a", "k": 2} becomes {"k": 2}.
        val result =
      (
        (
          data as?
            Map<
              String,
              Any?
            >) ?: return emptyMap()
      )
        .entries
        .mapNotNull(
          {
            (
              it
                .key
                as?
                String)
                ?.to(
                  it
                    .value
                )
          }
        )
        .toMap()
    return result
  }
}
