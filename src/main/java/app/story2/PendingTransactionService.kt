/*
 * Keeps purchases that still need server confirmation in a state flow and mirrors every change
 * into SharedPreferences as a JSON array. add, remove and incrementRetryCount each replace the
 * list value and then save, so memory and storage change together. processTransaction first asks
 * checkTransactions whether the order is already recorded, then calls processGooglePlayPurchase. A
 * processed or successful entry is dropped, and any other outcome raises its retry count.
 * processPendingTransactions runs that sequence for each entry in turn.
 */
package app.story2

import android.content.SharedPreferences
import com.google.firebase.functions.FirebaseFunctions
import com.obneren.mimel.core.models.PendingTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

object PendingTransactionService {

  private val TAG = "PendingTransactionService"

  /**
   * Must be assigned before changes are made if they are to be persisted. While it is null, the
   * list lives only in memory.
   */
  var preferences: SharedPreferences? =
    null

  /**
   * SupervisorJob keeps one failed launch from cancelling later ones on this scope.
   */
  private val scope =
    CoroutineScope(
      SupervisorJob() + Dispatchers.IO
    )

  val transactions =
    MutableStateFlow(
      emptyList<
          PendingTransaction
          >()
    )

  /** Keeps [transaction] for a later retry (saved with the others). */
  fun add(transaction: PendingTransaction) {
    // A new list is assigned rather than mutated, so collectors of the flow see the change.
    transactions.value = transactions.value + transaction
    savePendingTransactions()
  }

  /**
   * 保留トランザクションを削除
   */
  private fun remove(
    id: String
  ) {
    val d1 =
      transactions
    val list =
      d1.value.toMutableList()
    // removeIf drops every entry with this id, including duplicates. The list is saved even when
    // nothing matched.
    list
      .removeIf({
          (
            it.id ==
                id
            )
        })
    transactions
      .value =
      list
    savePendingTransactions()
    android.util.Log
      .i(
        TAG,
        (
              "保留中のトランザクションを削除しました: " +
                  id
            )
      )
  }

  /**
   * Rewrites the whole list under the "transactions" key each time. apply schedules the write
   * without blocking.
   */
  private fun savePendingTransactions() {
    val d1 =
      transactions
    try {
      val jsonArray =
        org.json.JSONArray()
      for (
      transaction in
      d1.value
      ) {
        val jsonObject =
          org.json.JSONObject()
        jsonObject
          .put(
            "id",
            transaction.id
          )
        jsonObject
          .put(
            "productId",
            transaction.productId
          )
        jsonObject
          .put(
            "productName",
            transaction.productName
          )
        jsonObject
          .put(
            "transactionId",
            transaction.transactionId
          )
        jsonObject
          .put(
            "purchaseToken",
            transaction.purchaseToken
          )
        jsonObject
          .put(
            "createdAt",
            transaction.createdAt
          )
        jsonObject
          .put(
            "retryCount",
            transaction.retryCount
          )
        val lastRetryAt =
          transaction.lastRetryAt
        // lastRetryAt is written only when set, so never-retried entries have no such key.
        if (lastRetryAt !=
          null
        ) {
          jsonObject
            .put(
              "lastRetryAt",
              lastRetryAt.toLong()
            )
        }
        jsonArray
          .put(
            jsonObject
          )
      }
      // The success log below runs even when preferences is null and nothing was written.
      val c1 =
        preferences
      if (c1 !=
        null
      ) {
        val editor =
          c1.edit()
        if (editor !=
          null
        ) {
          val editor1 =
            editor
              .putString(
                "transactions",
                jsonArray
                  .toString()
              )
          if (editor1 !=
            null
          ) {
            editor1
              .apply()
          }
        }
      }
      android.util.Log
        .i(
          TAG,
          (
              "保留中のトランザクションを保存しました: " +
                  d1.value.size +
                  "件"
            )
        )
    } catch (e: Exception) {
      android.util.Log
        .e(
          TAG,
          "保留中のトランザクションの保存に失敗しました: " +
              e.message
        )
    }
  }

  /**
   * リトライカウントを増やす
   */
  private fun incrementRetryCount(
    id: String
  ) {
    val d1 =
      transactions
    val list =
      d1.value.toMutableList()
    val size =
      list.size
    // i1 walks the list and i counts entries before the match, so i ends up as the match's index.
    // For ids [a, b, c] and id b, i becomes 1. With no match, i is -1.
    var i = 0
    var i1 =
      0
    while (true) {
      if (i1 >= size) {
        i = -1
        break
      }
      val id2 =
        list[i1].id
      i1++
      if (
        (
            id2 ==
                id
            )
      ) {
        break
      } else {
        i++
      }
    }
    // Only the first entry with this id is updated, with its count raised by one and the time
    // stamped in milliseconds.
    if (i >= 0) {
      list[
        i
      ] =
        list[
          i
        ].copy(
          retryCount =
            (
              1 +
                  list[i].retryCount
              ),
          lastRetryAt =
            System
              .currentTimeMillis()
        )
      transactions
        .value =
        list
      savePendingTransactions()
    }
  }

  /**
   * トランザクションが既に処理済みか確認
   */
  private suspend fun isTransactionProcessed(
    functions:
    FirebaseFunctions,
    transactionId: String,
  ): Boolean {
    var z =
      false
    try {
      val callable =
        functions
          .getHttpsCallable(
            "checkTransactions"
          )
      val list =
        listOf(
          transactionId
        )
      // Sends {"transactionIds": [transactionId]} and expects a reply map whose "processedIds"
      // list names the ids already handled.
      val task =
        callable
          .call(
            mapOf(
              "transactionIds"
                to
                list
            )
          )
      val result =
        task
          .await()
      val data =
        result
          .data
      val map =
        data as?
            Map<
            *,
            *
            >
      val get =
        map?.get(
          "processedIds"
        )
      val list2 =
        get as?
            List<
            *
            >
      // A reply of the wrong shape, or any exception, yields false. The caller then goes on to
      // attempt the purchase.
      if (list2 !=
        null &&
        list2
          .contains(
            transactionId
          )
      ) {
        z = true
      }
    } catch (e: Exception) {
      android.util.Log
        .e(
          TAG,
          "トランザクション確認エラー: " +
              e.message
        )
    }
    return z
  }

  /**
   * 購入処理を実行
   */
  private suspend fun processPurchase(
    functions:
    FirebaseFunctions,
    transaction:
    PendingTransaction,
  ): Boolean {
    var z =
      false
    try {
      val map =
        mapOf(
          "productName"
            to
            transaction
              .productName,
          "orderId"
            to
            transaction
              .transactionId,
          "source"
            to
            "pending_transaction_recovery"
        )
      // The order id is sent both at the top level and inside metadata, with the source marked as
      // a recovery.
      val map2 =
        mapOf(
          "purchaseToken"
            to
            transaction
              .purchaseToken,
          "productId"
            to
            transaction
              .productId,
          "orderId"
            to
            transaction
              .transactionId,
          "metadata"
            to
            map
        )
      val task =
        functions
          .getHttpsCallable(
            "processGooglePlayPurchase"
          )
          .call(
            map2
          )
      val result =
        task
          .await()
      val map3 =
        result
          .data as?
            Map<
            *,
            *
            >
      if (map3 !=
        null
      ) {
        val obj =
          map3[
            "success"
          ]
        // Only a Boolean true counts as success; a string such as "true" does not.
        z =
          (
            obj ==
                true
            )
      }
      return z
    } catch (e: Exception) {
      android.util.Log
        .e(
          TAG,
          "Google Play購入処理エラー: " +
              e.message
        )
      return false
    }
  }

  /**
   * Starts processPendingTransactions on this service's scope without waiting for it; MimelApplication
   * calls this when the network comes back.
   */
  fun retryPending() {
    scope.launch { prefetchPendingTransactions() }
  }

  /**
   * 保留中のトランザクションの処理を開始
   */
  suspend fun processPendingTransactions() {
    val value =
      transactions.value
    // Nothing runs when the list is empty or NetworkStatus.isFlagEnabled() returns false.
    if (
      !value
        .isEmpty() &&
      NetworkStatus
        .isFlagEnabled()
    ) {
      android.util.Log
        .i(
          TAG,
          (
              "保留中のトランザクションの処理を開始します: " +
                  value.size +
                  "件"
            )
        )
      // Iterates a snapshot taken before the loop, so removals made by processTransaction do not
      // disturb it. Entries are handled one at a time, each awaited.
      for (
      transaction in
      value
      ) {
        processTransaction(
          transaction
        )
      }
    }
  }

  /** Hands one pending transaction to the server (also a store row's retry). */
  suspend fun processTransaction(
    transaction:
    PendingTransaction
  ) {
    try {
      // The client is read from the provider on every call, unlike CallableInvoker's cached one.
      val value =
        FirebaseAuthProvider
          .functions
          .value
      val functionsClient =
        value
      val processed =
        isTransactionProcessed(
          functionsClient,
          transaction
            .transactionId
        )
      // An order the server already knows is removed without being sent again.
      if (processed) {
        remove(
          transaction.id
        )
        android.util.Log
          .i(
            TAG,
            (
                "トランザクションは既に処理済みです: " +
                    transaction.id
              )
          )
        return
      }
      val success =
        processPurchase(
          functionsClient,
          transaction
        )
      if (success) {
        remove(
          transaction.id
        )
        android.util.Log
          .i(
            TAG,
            (
                "保留中のトランザクションの処理に成功しました: " +
                    transaction.id
              )
          )
      } else {
        // Failed entries stay in the list with a higher count and are picked up by the next run.
        incrementRetryCount(
          transaction.id
        )
        android.util.Log
          .e(
            TAG,
            (
                "保留中のトランザクションの処理に失敗しました: " +
                    transaction.id
              )
          )
      }
    } catch (e: Exception) {
      // Exceptions are also counted as a retry rather than propagated.
      incrementRetryCount(
        transaction.id
      )
      android.util.Log
        .e(
          TAG,
          (
                "保留中のトランザクションの処理中にエラーが発生しました: " +
                    transaction.id +
                    ", " +
                    e.message
              )
        )
    }
  }
}
