/*
 * Collects source.a through an f_2 built from selector 1, the given state and a fresh empty list.
 */
package app.coroutine

import C.f_2
import C.k_2
import h0.W_2

internal suspend fun collectSecond(source: k_2, state: W_2) {
    val list = ArrayList<Any>()
    source.a.collect(f_2(1, state, list))
}
