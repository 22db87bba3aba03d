/*
 * Adds story entries to the scope it is given, with mode picking both the list and how the scope
 * is treated. Modes 0 and 1 treat the scope as G.j_2 with ItemKeyLambda keys, and every other mode
 * treats it as H.g_2. Each branch builds StoryItemLambda from the same mode, callback and list
 * whose size it passes.
 */
package app.story5

import app.story.ByteFormatter
import app.story3.ItemKeyLambda

class StoryListBuilder(
    val mode: Int,
    val onItemClick: Function1<Any, Unit>,
    val itemList: List<Any>
) : Function1<Any, Unit> {
    override fun invoke(scope: Any) {
        when (mode) {
            0 -> {
                val lazyListScope = scope as G.j_2
                val items = itemList
                lazyListScope.q(
                    items.size,
                    null,
                    ItemKeyLambda(7, items),
                    p0.d_2(
                        StoryItemLambda(0, onItemClick, items),
                        true,
                        802480018
                    )
                )
                return
            }
            1 -> {
                val lazyListScope = scope as G.j_2
                val items = itemList
                // Mode 1 shows at most the first eight items, and a shorter list passes through
                // whole. Count, keys and renderer all use subItems, so they agree.
                val subItems = items.take(8)
                lazyListScope.q(
                    subItems.size,
                    null,
                    ItemKeyLambda(8, subItems),
                    p0.d_2(
                        StoryItemLambda(1, onItemClick, subItems),
                        true,
                        802480018
                    )
                )
                return
            }
            else -> {
                // Any mode other than 0 or 1 ends here, so the scope must then be an H.g_2 or the
                // cast throws.
                val lazyGridScope = scope as H.g_2
                val items = itemList
                H.g_2.q(
                    lazyGridScope,
                    items.size,
                    ByteFormatter(23),
                    p0.d_2(
                        StoryItemLambda(2, onItemClick, items),
                        true,
                        -980860818
                    )
                )
                return
            }
        }
    }
}
