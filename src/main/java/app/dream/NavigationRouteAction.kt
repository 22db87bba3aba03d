/*
 * Runs one navigation step, picked by kind, when invoked as a callback: going back, opening the
 * invite, profile, settings or notification routes, or the drop history for any kind not listed.
 */
package app.dream

import androidx.navigation.NavController

class NavigationRouteAction(val navController: NavController, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Goes home only when there is nothing to pop.
            0 -> if (!navController.popBackStack()) navController.navigateToTab(Routes.tabRoute(MainTab.Home))
            1, 5, 10 -> navController.navigate("referral/invite")
            // Unlike kind 0, an empty back stack leaves the screen where it is.
            3 -> navController.popBackStack()
            6 -> navController.navigate("profile/drop")
            7 -> navController.navigate("settings")
            8 -> navController.navigate("profile/edit")
            11 -> navController.navigate("notifications")
            else -> navController.navigate("profile/drop/history")
        }
    }
}
