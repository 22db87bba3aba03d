package app.story

/**
 * Runs [DeltaReceiveCoroutine] on the controller's delta channel and returns its result.
 */
class FetchFlowCoroutine(
    val controller: ScrollController
) : suspend (L8.B) -> Any? {

    override suspend fun invoke(scope: L8.B): Any? {
        val channel = controller.deltaChannel
        // Only the controller's channel is passed on, and the scope argument is unused.
        return L8.D_2.h(DeltaReceiveCoroutine(channel, null))
    }
}
