/*
 * Draws a box that fills its space with a shaped fill whose colour depends on kind. The three
 * companion instances all share this one drawing path.
 */
package app.story4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class PlaceholderContent {
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    @Composable
    operator fun invoke(
        subcomposeAsyncImageScope: v3.y_2,
        state: Any
    ) {
        Box(
            modifier = Modifier.fillMaxSize().background(
                color = if (kind == 0 || kind == 1) {
                    C0.q_2.c(C0.q_2.b, 0.6f)
                } else {
                    C0.q_2.b
                },
                shape = C0.x_2.b
            )
        )
    }

    companion object {
        @JvmField
        val DIMMED = PlaceholderContent(0)

        @JvmField
        val DIMMED_ALTERNATE = PlaceholderContent(1)

        @JvmField
        val SOLID = PlaceholderContent(2)
    }
}
