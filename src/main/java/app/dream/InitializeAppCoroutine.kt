/*
 * Runs DropEconomyService.processPurchases with the application and tag; anything it throws is
 * caught and only logged as a warning with its message.
 */
package app.dream

import android.util.Log
import app.story2.DropEconomyService

suspend fun InitializeAppCoroutine(viewModel: MainViewModel, tag: String) {
    runCatching { DropEconomyService.processPurchases(viewModel.getApplication(), tag) }
        .onFailure { e -> Log.w("AppViewModel", "\u672a\u51e6\u7406\u8cfc\u5165\u30c1\u30a7\u30c3\u30af\u5931\u6557: " + e.message) }
}
