package app.search

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/**
 * Story and character search (a placeholder until its issue writes it). onOpenResult takes (id,
 * isCharacter).
 */
@Composable
fun SearchScreen(
    query: String,
    onBack: () -> Unit,
    onOpenStory: (String) -> Unit,
    onOpenResult: (String, Boolean) -> Unit,
) {
    RoutePlaceholder("search")
}
