package app.referral.ui

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The invite campaign ("referral/invite"; a placeholder until its issue writes it). */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    RoutePlaceholder("referral/invite")
}
