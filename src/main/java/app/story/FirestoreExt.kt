package app.story

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The drop history ("profile/drop/history"; a placeholder until its issue writes it). */
@Composable
fun showScreen(onClose: () -> Unit) {
    RoutePlaceholder("profile/drop/history")
}
