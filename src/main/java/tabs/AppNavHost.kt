package tabs

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.dream.MainTab
import app.dream.ReferralCountdownBanner
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo

/** The bottom-bar tabs; the same values as app.dream.MainTab. */
typealias Tab = MainTab

/**
 * The content of the main tabs scaffold: the navigation graph with the referral countdown banner
 * over it. The scaffold's padding comes in through [modifier], so the graph itself gets none.
 */
@Composable
fun AppNavHost(
    navController: NavHostController,
    onTabSelected: (Tab) -> Unit,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    info: ReferralCountdownInfo?,
    currentRoute: String?,
    showBanner: Boolean,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    val content = remember(navController, onTabSelected, onBackClick, onRetry, info, currentRoute, showBanner, onDismiss) {
        ReferralCountdownBanner(navController, onTabSelected, onBackClick, onRetry, info, currentRoute, showBanner, onDismiss)
    }
    Box(modifier) { content(PaddingValues()) }
}
