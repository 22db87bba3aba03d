/*
 * Classifies a transaction as earned or spent from its type, and for REFUND or ADJUST from the
 * sign of amount.
 */
@file:JvmName("DropTransactionKt")

package com.obneren.mimel.core.models.economy

/**
 * 報酬（獲得）トランザクションか
 * - type=EARN は常に報酬
 * - type=REFUND/ADJUST はマイナスが支払い（マイナス値は除外）
 */
val DropTransaction.isEarnedTransaction: Boolean
    get() = when (type) {
        DropTransactionType.EARN -> true
        DropTransactionType.SPEND -> false
        // Zero counts as earned, so an ADJUST of 0 is earned and not spent. Case by case, the two
        // properties are always opposites.
        DropTransactionType.REFUND, DropTransactionType.ADJUST -> amount >= 0
    }

/**
 * 支払い（消費）トランザクションか
 * - type=SPEND は常に支払い
 * - type=REFUND/ADJUST はマイナスが支払い
 * - type=EARN は支払いではない
 */
val DropTransaction.isSpentTransaction: Boolean
    get() = when (type) {
        DropTransactionType.EARN -> false
        DropTransactionType.SPEND -> true
        DropTransactionType.REFUND, DropTransactionType.ADJUST -> amount < 0
    }
