package com.obneren.mimel.core.models

import java.util.UUID

/**
 * 未完成的购买交易
 */
data class PendingTransaction(
    val id: String = UUID.randomUUID().toString(),
    val productId: String,
    val productName: String,
    val transactionId: String,
    val purchaseToken: String,
    val createdAt: Long = System.currentTimeMillis(),
    var retryCount: Int = 0,
    var lastRetryAt: Long? = null
)
