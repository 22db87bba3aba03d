/*
 * Wraps a billing Purchase as a SealedResult success case.
 */
package app.story2

import com.android.billingclient.api.Purchase

data class PurchaseSuccess2(val purchase: Purchase) : SealedResult() {
    override fun toString(): String = "Success(purchase=$purchase)"
}
