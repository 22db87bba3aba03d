package app.story

import androidx.compose.runtime.Composable
import app.story5.CategoryContent

/**
 * The stories of one category, or the popular characters (route story/category/{category}), with
 * paging. onOpenResult takes (id, isCharacter).
 */
@Composable
fun CategoryScreen(
    category: String,
    onBack: () -> Unit,
    onOpenStory: (String) -> Unit,
    onOpenResult: (String, Boolean) -> Unit,
) {
    CategoryContent(category, onBack, onOpenStory) { characterId, _ -> onOpenResult(characterId, true) }
}
