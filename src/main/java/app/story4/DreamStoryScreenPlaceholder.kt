/*
 * Stands in for DreamStoryScreen while DreamStoryScreen.kt is in README's Left out list. Delete
 * this file when that file compiles.
 */
package app.story4

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

@Composable
fun DreamStoryScreen(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    onOpenStore: () -> Unit,
    onOpenHistory: () -> Unit,
) {
    RoutePlaceholder("game/$title/$subtitle")
}
