/*
 * The object states carry no data, while the two data classes carry an error message, or the
 * loaded missions with a balance that may be null.
 */
package app.drop.viewmodel

import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.Mission

/** Where a Drop purchase stands, as DropEconomyService publishes it. */
sealed class DropPurchaseState {
    object Idle : DropPurchaseState()
    object Loading : DropPurchaseState()
    object PurchaseCancelled : DropPurchaseState()
    object PurchaseDeferred : DropPurchaseState()
    object PurchaseAlreadyOwned : DropPurchaseState()
    data class ErrorState(val message: String) : DropPurchaseState()
    data class Loaded(val missions: List<Mission>, val balance: DropBalance?) : DropPurchaseState()
}
