/*
 * Coroutine body that only calls reload on the captured controller and ignores its scope.
 */
package app.story

/**
 * Calls [PlaybackController.reload].
 */
class ReloadCoroutine(
    val controller: PlaybackController
) : suspend (L8.B) -> Unit {

    override suspend fun invoke(scope: L8.B) {
        controller.reload()
    }
}
