/*
 * Merges two sources into one: each of its four queries asks both sources the same thing and
 * returns the larger answer.
 */
package app.story4

/** Takes the larger value of the two sources for each measurement. */
class MaxSizeMeasurePolicy(
    first: E.b_2,
    second: E.b_2
) : E.S0_2 {
    /**
     * Both constructor parameters are kept as E.S0_2, which is the type every query below goes
     * through.
     */
    val first: E.S0_2 = first
    val second: E.S0_2 = second

    override fun a(
        density: r1.c_2,
        layoutDirection: r1.m
    ): Int {
        // Both sources are queried, first and then second, with the same arguments. If first gives
        // 40 and second gives 56, the result is 56, and on a tie either value is the same.
        return maxOf(
            first.a(density, layoutDirection),
            second.a(
                density,
                layoutDirection
            )
        )
    }

    override fun b(
        density: r1.c_2,
        layoutDirection: r1.m
    ): Int {
        return maxOf(
            first.b(density, layoutDirection),
            second.b(
                density,
                layoutDirection
            )
        )
    }

    override fun c(density: r1.c_2): Int {
        return maxOf(first.c(density), second.c(density))
    }

    override fun d(density: r1.c_2): Int {
        return maxOf(first.d(density), second.d(density))
    }
}
