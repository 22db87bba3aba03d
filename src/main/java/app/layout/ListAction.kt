/*
 * A callable that hands onResult a new list: with kind 0 it appends value, and with any other kind
 * it drops every item equal to value.
 */
package app.layout

internal class ListAction(
    private val kind: Int,
    private val onResult: (List<String>) -> Unit,
    private val value: String,
    private val items: List<String>,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                onResult(items + value)
                return
            }
        }
        onResult(items.filter { it != value })
    }
}
