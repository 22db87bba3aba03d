package app.story

import androidx.compose.runtime.Composable
import app.dream.RoutePlaceholder

/**
 * The stories of one category (a placeholder until its issue writes it). onOpenResult takes (id,
 * isCharacter).
 */
@Composable
fun CategoryScreen(
    category: String,
    onBack: () -> Unit,
    onOpenStory: (String) -> Unit,
    onOpenResult: (String, Boolean) -> Unit,
) {
    RoutePlaceholder("story/category/$category")
}
