package com.obneren.mimel.core.models.economy

import java.util.Date

/**
 * 待驗證交易，保存 JWS 以便稍後重試
 */
data class PendingTransaction(
    val id: String,
    val productId: String,
    val productName: String,
    val transactionId: String,
    val jws: String,
    val environment: String,
    val createdAt: Date = Date(),
    val retryCount: Int = 0,
    val lastRetryAt: Date? = null
)
