package coroutines.sequence

import app.render.RenderAction

class StartupSuspendLambda(
    host: SequenceHost,
    amount: Long,
    action: RenderAction,
    input: StartupInput,
) {
    private val amount: Long
    private val host: SequenceHost
    private val action: RenderAction
    private val input: StartupInput

    init {
        this.host = host
        this.amount = amount
        this.action = action
        this.input = input
    }

    // Runs the host's start callback, if set, before handing the input to the action.
    suspend fun invokeSuspend() {
        // Read once into a local, so the null check and the call see the same value.
        val startAction = host.startAction
        if (startAction != null) {
            startAction.invoke(B0.b_2(amount))
        }
        // The action runs whether or not a start callback was set.
        action.perform(input)
    }
}
