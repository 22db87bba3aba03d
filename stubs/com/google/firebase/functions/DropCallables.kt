/*
 * The stand-in's drop functions (see ServerFunctions), over userSettings/{uid} and
 * drop_transactions/{id}:
 * - awardAdRewardDropsV2 {amount: 1, type: "free"} -> {success, currentBalance, message | error}:
 *   one free drop a watched ad, at most 5 an hour (userSettings/{uid}.adReward {count,
 *   windowStartAt}; the window starts at the first reward after an hour has passed).
 * - checkTransactions {transactionIds} -> {processedIds}: those recorded for the user.
 * - processGooglePlayPurchase {purchaseToken, productId, orderId, metadata} -> {success}: unverified
 *   ({success: false}, nothing credited) unless ServerFunctions.purchasesPaid; then, once per
 *   orderId, credits the product's dropAmount + bonusDropAmount (drop_products/{productId}) as paid
 *   drops.
 */
package com.google.firebase.functions

import com.google.firebase.Timestamp
import com.google.firebase.functions.ServerFunctions.done

internal object DropCallables {
    private const val AD_REWARDS_PER_HOUR = 5
    private const val HOUR_MS = 3_600_000L

    fun awardAdRewardDrops(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        if ((data["amount"] as? Number)?.toLong() != 1L || data["type"] != "free") ServerFunctions.invalid("amount must be 1 and type \"free\"")
        return ServerFunctions.transaction { tx ->
            val settings = tx.get(ServerFunctions.settingsRef(uid)).data.orEmpty().toMutableMap<String, Any?>()
            val adReward = settings["adReward"] as? Map<*, *>
            // Cloud Functions callables run on Google's servers, where now is server time. Here it
            // comes from the process's own clock, so changing the device clock shifts or restarts
            // the hourly window.
            val now = Timestamp.now()
            val start = adReward?.get("windowStartAt") as? Timestamp
            val expired = start == null || now.toDate().time - start.toDate().time >= HOUR_MS
            val used = if (expired) 0L else ServerFunctions.count(adReward!!, "count")
            if (used >= AD_REWARDS_PER_HOUR) {
                return@transaction mapOf(
                    "success" to false, "currentBalance" to ServerFunctions.balance(settings),
                    "error" to "hourly limit of $AD_REWARDS_PER_HOUR ad rewards reached",
                )
            }
            settings["adReward"] = mapOf("count" to used + 1, "windowStartAt" to if (expired) now else start)
            val balance = ServerFunctions.credit(
                tx, uid, settings, "free", 1, "ad", ServerFunctions.db.collection(ServerFunctions.DROP_TRANSACTIONS).document(), null, null,
            )
            mapOf("success" to true, "currentBalance" to balance, "message" to "1 drop awarded")
        }
    }

    fun checkTransactions(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        val ids = (data["transactionIds"] as? List<*>).orEmpty().filterIsInstance<String>().filter { it.isNotEmpty() && '/' !in it }
        val processed = ids.filter { id ->
            ServerFunctions.db.collection(ServerFunctions.DROP_TRANSACTIONS).document(id).get().done().data?.get("userId") == uid
        }
        return mapOf("processedIds" to processed)
    }

    fun processGooglePlayPurchase(data: Map<*, *>): Map<String, Any?> {
        val uid = ServerFunctions.uid()
        val token = data["purchaseToken"] as? String
        val productId = data["productId"] as? String
        if (token.isNullOrEmpty() || productId.isNullOrEmpty() || '/' in productId) ServerFunctions.invalid("purchaseToken and productId are required")
        if (!ServerFunctions.purchasesPaid) return mapOf("success" to false, "error" to "purchase could not be verified")
        val orderId = (data["orderId"] as? String)?.takeIf { it.isNotEmpty() && '/' !in it } ?: token.replace('/', '_')
        val metadata = (data["metadata"] as? Map<*, *>)?.entries
            ?.mapNotNull { (key, value) -> if (key is String && value is String) key to value else null }?.toMap()
        return ServerFunctions.transaction { tx ->
            val transactionRef = ServerFunctions.db.collection(ServerFunctions.DROP_TRANSACTIONS).document(orderId)
            val recorded = tx.get(transactionRef)
            val product = tx.get(ServerFunctions.db.collection(ServerFunctions.DROP_PRODUCTS).document(productId)).data
            val settings = tx.get(ServerFunctions.settingsRef(uid)).data.orEmpty().toMutableMap<String, Any?>()
            when {
                recorded.exists() -> mapOf("success" to (recorded.data?.get("userId") == uid), "alreadyProcessed" to true)
                product == null -> mapOf("success" to false, "error" to "unknown product $productId")
                else -> {
                    val amount = ServerFunctions.count(product, "dropAmount") + ServerFunctions.count(product, "bonusDropAmount")
                    val balance = ServerFunctions.credit(tx, uid, settings, "paid", amount, "purchase", transactionRef, token, metadata)
                    mapOf("success" to true, "currentBalance" to balance)
                }
            }
        }
    }
}
