package app.functions

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/** The content of one navigation destination, as navigation-compose's composable() calls it. */
interface ComposableContent {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry)
}
