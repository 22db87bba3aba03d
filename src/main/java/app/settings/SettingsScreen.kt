package app.settings

import androidx.compose.runtime.Composable
import app.drop.viewmodel.DropScreen

/** The drop page ("profile/drop"): the store with a way back. */
@Composable
fun SettingsScreen(onNavigateUp: () -> Unit, onBack: () -> Unit, onOpenHistory: (() -> Unit)? = null) {
    DropScreen(onBack = onNavigateUp, onOpenHistory = onOpenHistory)
}
