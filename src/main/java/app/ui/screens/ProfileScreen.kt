package app.ui.screens

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The profile editor ("profile/edit"; a placeholder until its issue writes it). */
@Composable
fun ComposeScreens.Companion.ProfileScreen(onBack: () -> Unit) {
    RoutePlaceholder("profile/edit")
}
