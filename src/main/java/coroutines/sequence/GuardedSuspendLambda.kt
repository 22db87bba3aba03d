package coroutines.sequence

import app.render.RenderAction

class GuardedSuspendLambda(
    owner: GuardedOwner,
    body: RenderAction,
) {
    private val body: RenderAction
    private val owner: GuardedOwner

    init {
        this.owner = owner
        this.body = body
    }

    // The completion callback runs whether the body finishes or fails.
    suspend fun invokeSuspend() {
        try {
            // onStart sits inside the try, so onComplete still runs if onStart throws.
            owner.onStart?.invoke()
            body.perform(this.owner)
        } finally {
            owner.onComplete?.invoke()
        }
    }
}
