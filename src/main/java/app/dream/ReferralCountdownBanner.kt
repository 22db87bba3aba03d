/*
 * Draws a full-screen gradient, hosts the app's navigation graph over it, and, when countdown info
 * is present and the route is home or profile, stacks a countdown banner at the bottom. The graph
 * builder is remembered, so it is rebuilt only when the bottom inset, navigator or one of the
 * three graph callbacks changes. The scaffold's bottom padding is used both by the graph and to
 * lift the banner clear of the inset.
 */
package app.dream

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.navigation.AppNavHost
import app.theme.GradientEnd
import app.theme.GradientStart
import app.ui.components.gradientBackground
import app.ui.story2.CountdownBanner
import com.obneren.mimel.core.models.referral.ReferralCountdownInfo

class ReferralCountdownBanner(
    val navigator: NavHostController,
    // The tab selector the graph's routes report tab changes to.
    val onDismiss: (MainTab) -> Unit,
    val onPrimaryAction: () -> Unit,
    val onSecondaryAction: () -> Unit,
    val countdownInfo: ReferralCountdownInfo?,
    val screenRoute: String?,
    val compact: Boolean,
    val onTap: () -> Unit,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Read once and reused both as a remember key for the graph and for the banner's bottom
        // offset.
        val bottomInset = padding.calculateBottomPadding()

        Box(Modifier.fillMaxSize()) {
            val background = gradientBackground(arrayOf(GradientStart, GradientEnd), Modifier.fillMaxSize())
            // countdownInfo, compact and onTap are not keys, so changing them redraws only the
            // banner and leaves the graph builder in place.
            val graph = remember(bottomInset, navigator, onDismiss, onPrimaryAction, onSecondaryAction) {
                MainNavGraphBuilder(bottomInset, navigator, onDismiss, onPrimaryAction, onSecondaryAction)
            }
            AppNavHost(navigator, background, graph)

            // The countdown banner is only shown on the home and profile screens.
            val info = countdownInfo
            // A null screenRoute is never in the list, so the banner stays hidden until a route is
            // known.
            if (info != null && listOf("home", "profile").contains(screenRoute)) {
                val deadline = info.deadline
                val message = info.message
                val showsRemainingTime = info.showsRemainingTime

                // Drawn after AppNavHost inside the same Box, so it sits above the graph; with a
                // 24dp bottom inset its bottom padding is 36dp.
                CountdownBanner(
                    deadline,
                    message,
                    showsRemainingTime,
                    compact,
                    onTap,
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 16.dp)
                        .padding(bottom = bottomInset + 12.dp)
                )
            }
        }
    }
}
