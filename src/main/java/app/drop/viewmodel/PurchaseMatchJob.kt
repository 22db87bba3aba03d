/*
 * Checks a remembered purchase key against the given purchases, sets matchedFlag to true on the
 * first purchase whose key equals it, and then clears the key.
 */
package app.drop.viewmodel

import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import h0.W_2
import kotlinx.coroutines.CoroutineScope

class PurchaseMatchJob(
    val dismissed: Boolean,
    val purchases: List<PendingPurchaseInfo>,
    val pendingKey: W_2<String?>,
    val matchedFlag: W_2<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val key = pendingKey.value ?: return
        // A dismissed run returns before the clear at the end, so the key stays set.
        if (dismissed) return
        for (purchase in purchases) {
            if (StoryComposables.purchaseKey(purchase) == key) {
                matchedFlag.value = true
                break
            }
        }
        pendingKey.value = null
    }
}
