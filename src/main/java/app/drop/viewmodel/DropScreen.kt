package app.drop.viewmodel

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/** The store tab (a placeholder until its issue writes it). */
@Composable
fun DropScreen() {
    RoutePlaceholder("store")
}
