/*
 * Keeps the owner's d flag true exactly while block runs. It sets the flag before the first call,
 * clears it after a normal finish and clears it before rethrowing when the call or a later resume
 * throws. Label is 0 on first entry and 1 after block suspended. Any other label throws without
 * touching the flag.
 */
package app.story

/**
 * Sets the owner's flag while [block] runs and clears it when the block ends,
 * normally or by an exception.
 */
public class SetLoadingCoroutine(
    @JvmField public val owner: A.x_2,
    @JvmField public val block: A.k2_2,
    completion: s8.d_2?,
) : u8.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    public var label: Int = 0

    @JvmField
    public var scope: Any? = null

    override fun create(value: Any?, completion: s8.d_2): s8.d_2 {
        val coroutine = SetLoadingCoroutine(owner, block, completion)
        coroutine.scope = value
        return coroutine
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as A.w_2, p2 as s8.d_2) as SetLoadingCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = t8.a_2.COROUTINE_SUSPENDED
        val state = owner
        when (label) {
            0 -> {
                e6.a_2.p(result)
                val scrollScope = scope as A.w_2
                state.d.value = true
                try {
                    label = 1
                    if (block.invoke(scrollScope, this) === suspended) {
                        return suspended
                    }
                } catch (e: Throwable) {
                    state.d.value = false
                    throw e
                }
            }
            1 -> {
                // A failure delivered on resume must also clear the flag, so the resume check sits
                // inside its own try.
                try {
                    e6.a_2.p(result)
                } catch (e: Throwable) {
                    state.d.value = false
                    throw e
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached after block returns at once or after a clean resume. This is the normal path
        // that ends the flag.
        state.d.value = false
        return Unit
    }
}
