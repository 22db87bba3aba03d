package app.story

/**
 * Passes the controller and the pointer position of [change] to [block].
 */
class PlaybackDelayCoroutine(
    val block: suspend (PlaybackController, B0.b_2) -> Any?,
    val controller: PlaybackController,
    val change: O0.v_2
) : suspend (L8.B) -> Unit {

    override suspend fun invoke(scope: L8.B) {
        val position = change.c
        // The scope is unused. Only change.c is wrapped before block is called.
        block(controller, B0.b_2(position))
    }
}
