package app.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/** The main screen's NavHost; every graph built for it starts at "home". */
@Composable
fun AppNavHost(navController: NavHostController, modifier: Modifier, builder: NavGraphBuilder.() -> Unit) {
    NavHost(navController, startDestination = "home", modifier = modifier, builder = builder)
}
