package app.story2

import app.firestore.awaitCallable
import functions.client.FunctionsClient

object CallableInvoker {

  /**
   * Read and cast once, when the object is first used; later changes to the provider value are not
   * picked up, and a wrong type throws then.
   */
  private val functions: FunctionsClient =
    FirebaseAuthProvider.functions.value as FunctionsClient

  suspend fun callFunction(
    functionName: String,
    parameters: Map<String, Any?>,
  ): Map<String, Any?> {
    val task =
      functions
        .callable(functionName)
        .call(parameters);
    val data =
      task.awaitCallable()
        .data;
        // A non-map result yields an empty map, and entries whose key is not a String are dropped.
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
