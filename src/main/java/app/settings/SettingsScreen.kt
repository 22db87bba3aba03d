package app.settings

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The drop page ("profile/drop"; a placeholder until its issue writes it). */
@Composable
fun SettingsScreen(onNavigateUp: () -> Unit, onBack: () -> Unit) {
    RoutePlaceholder("profile/drop")
}
