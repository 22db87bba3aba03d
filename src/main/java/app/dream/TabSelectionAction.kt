package app.dream

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination

/**
 * Reports the tab through onTab, then opens its route: 0 Stories, 2 Home, any other kind Store.
 */
class TabSelectionAction(
    val onTab: (MainTab) -> Unit,
    val navController: NavController,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val tab = when (kind) {
            0 -> MainTab.Stories
            2 -> MainTab.Home
            else -> MainTab.Store
        }
        onTab(tab)
        navController.navigateToTab(Routes.tabRoute(tab))
    }
}

/**
 * Opens a tab route the way the bottom bar does: one copy of each tab on the stack above the start
 * destination, with each tab's state saved and restored.
 */
fun NavController.navigateToTab(route: String) {
    navigate(route) {
        popUpTo(graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}
