/*
 * Runs block through SetLoadingCoroutine at y.n0_2.UserInput priority. On first entry it builds a
 * y.q0_2 from that priority, the owner's c and b and a fresh SetLoadingCoroutine, then awaits it
 * through L8.D_2.h. Label 1 means that await suspended, and resuming only finishes. Create and
 * invoke build a fresh instance per call.
 */
package app.story

/**
 * Runs [SetLoadingCoroutine] under the owner's mutex at user-input priority.
 */
public class UserInputCoroutine(
    @JvmField public val owner: A.x_2,
    @JvmField public val block: A.k2_2,
    completion: s8.d_2?,
) : u8.i_2(2, completion), (Any?, Any?) -> Any? {

    @JvmField
    public var label: Int = 0

    init {
        y.n0_2.Default
    }

    override fun create(value: Any?, completion: s8.d_2): s8.d_2 {
        y.n0_2.Default
        // The scope value passed to create is not stored. Only owner and block carry over.
        val body = block
        return UserInputCoroutine(owner, body, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as L8.B, p2 as s8.d_2) as UserInputCoroutine).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = t8.a_2.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                e6.a_2.p(result)
                val state = owner
                val mutex = state.c
                val scope = state.b
                val priority = y.n0_2.UserInput
                val body = SetLoadingCoroutine(state, block, null)
                label = 1
                if (L8.D_2.h(y.q0_2(priority, mutex, body, scope, null), this) === suspended) {
                    return suspended
                }
            }
            1 -> e6.a_2.p(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
