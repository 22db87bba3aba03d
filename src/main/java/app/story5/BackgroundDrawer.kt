/*
 * Builds a cached draw step that draws the content first and then paints the brush over the whole
 * area.
 */
package app.story5

import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.Brush

private class BackgroundDrawer(
    private val brush: Brush
) : Function1<CacheDrawScope, Any> {
    override fun invoke(cacheScope: CacheDrawScope): Any {
        return cacheScope.onDrawWithContent {
            drawContent()
            drawRect(brush = brush)
        }
    }
}
