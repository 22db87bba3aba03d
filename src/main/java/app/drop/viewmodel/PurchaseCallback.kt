package app.drop.viewmodel

import app.ui.story.StoryUiHelpers
import app.ui.story2.StoryComposables
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import h0.W_2

class PurchaseCallback(
    val valueState: Function0<Unit>,
    val onDone: W_2<String?>,
    val mode: Int
) : Function1<Any, Unit> {

    override fun invoke(p1: Any): Unit {
        when (mode) {
            0 -> {
                // remember the purchase's key, then run the callback
                val purchase = p1 as PendingPurchaseInfo
                val key = StoryComposables.purchaseKey(purchase)
                // The key is stored before the callback runs, so the callback already sees the new
                // value.
                onDone.value = key
                valueState()
            }
            else -> {
                // run the callback while the state's value is at most 1
                if (StoryUiHelpers.floatValueOf(onDone) <= 1f) valueState()
            }
        }
        return Unit
    }
}
