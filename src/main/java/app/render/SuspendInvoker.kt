package app.render

/**
 * Publishes [renderable] as the owner's current one while its renderer runs
 * and clears it again once the render finishes or fails.
 */
internal suspend fun SuspendInvoker(
    owner: RenderOwner,
    renderable: RenderTarget,
) {
    try {
        owner.current.value = renderable
        renderable.renderer.render()
    } finally {
        // Runs on success, failure and cancellation alike, so a finished or failed render never
        // stays published.
        owner.current.value = null
    }
}
