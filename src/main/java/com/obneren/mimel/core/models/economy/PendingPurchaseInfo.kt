/*
 * Holds a purchase's product id, optional order id and purchase time.
 */
package com.obneren.mimel.core.models.economy

import java.util.Date

data class PendingPurchaseInfo(
    val productId: String,
    val orderId: String?,
    val purchaseTime: Date
)
