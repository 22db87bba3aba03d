/*
 * Offers two unrelated invoke overloads over one untyped payload. The navigation overload treats
 * payload as a NavController and shows AboutScreen with a back action. The list-item overload
 * treats payload as a list of DropTransaction and draws the row at the given index. The caller
 * must pair each overload with a matching payload, or the cast throws ClassCastException.
 */
package app.dream

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.functions.ComposableContent
import app.ui.story.StoryUiHelpers
import app.referral.ui.AboutScreen
import com.obneren.mimel.core.models.economy.DropTransaction

/**
 * Content of a navigation destination, or of one row in a list of transactions.
 */
class RouteContent(
    val payload: Any, // captured NavController or list of DropTransaction
    val screenId: Int,
) : ComposableContent {

    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val navController = payload as NavController
        val goBack = remember(navController) { NavigationRouteAction(navController, 3) }
        AboutScreen(goBack)
    }

    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        @Suppress("UNCHECKED_CAST")
        val items = payload as List<DropTransaction>
        // index must lie in 0 until items.size; any other value makes the list lookup throw
        // IndexOutOfBoundsException.
        val transaction = items[index]
        StoryUiHelpers.showTransactionRow(
            transaction = transaction,
            modifier = Modifier.padding(top = 4.dp, bottom = 6.dp)
        )
    }
}
