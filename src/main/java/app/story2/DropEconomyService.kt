/*
 * The Drop economy: the packs in drop_products, the user's balance in userSettings/{uid}, and Play
 * billing. A bought pack is sent to the server (processGooglePlayPurchase), which verifies and
 * credits it; one the server does not confirm is kept by PendingTransactionService and retried.
 */
package app.story2

import android.app.Activity
import android.content.Context
import android.util.Log
import app.dream.CollectionName
import app.drop.viewmodel.DropPurchaseState
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.PendingTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Holds one Play billing client and one purchase state for the whole process; the purchase screen
 * and start-up restore use the same instance.
 */
object DropEconomyService {
    private const val TAG = "DropEconomyService"
    /**
     * SupervisorJob keeps one failed purchase sync from cancelling the others launched here; they
     * run on the IO dispatcher because each makes network calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Starts as Idle. It is then set by purchase (Loading or an error), by the store's purchase
     * callback (cancelled, already owned, error) and by syncPurchase (deferred or Loaded).
     */
    val purchaseState = MutableStateFlow<DropPurchaseState>(DropPurchaseState.Idle)

    /** Whether the Play store answered; false until it does (and on a machine without one). */
    val billingAvailable = MutableStateFlow(false)
    private var billingClient: BillingClient? = null

    fun initBillingClient(context: Context) {
        // The early return makes repeated calls cheap: processPurchases calls this every time, and
        // only the first call builds and connects a client.
        if (billingClient != null) return
        // The application context is used so the long-lived client holds no Activity.
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient = client
        // Connecting is asynchronous, so billingAvailable stays false until onBillingSetupFinished
        // runs, even right after this call.
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Any response code other than OK leaves billing marked unavailable.
                billingAvailable.value = result.responseCode == BillingClient.BillingResponseCode.OK
            }

            // From here on, purchase shows the unavailable message instead of starting a flow.
            override fun onBillingServiceDisconnected() {
                billingAvailable.value = false
            }
        })
    }

    /** The available packs, cheapest first. */
    suspend fun fetchProducts(): List<DropProduct> {
        val snapshot = AppConfig.firestore.collection("drop_products").get().await()
        // Documents without data are dropped before mapping.
        return snapshot.documents.mapNotNull { doc ->
            val data = doc.data ?: return@mapNotNull null
            // Missing fields fall back to defaults: productId becomes the document id, text
            // becomes empty, amounts and price become 0 and isAvailable counts as true. The price
            // is read from priceJpy or else priceJPY, and stored numbers are truncated, so 1200.0
            // becomes 1200.
            DropProduct(
                id = doc.id,
                productId = data["productId"] as? String ?: doc.id,
                name = data["name"] as? String ?: "",
                description = data["description"] as? String ?: "",
                dropAmount = (data["dropAmount"] as? Number)?.toInt() ?: 0,
                bonusDropAmount = (data["bonusDropAmount"] as? Number)?.toInt() ?: 0,
                priceJpy = ((data["priceJpy"] ?: data["priceJPY"]) as? Number)?.toInt() ?: 0,
                isAvailable = data["isAvailable"] as? Boolean ?: true,
            )
        }.filter { it.isAvailable }.sortedBy { it.priceJpy }
    }

    suspend fun fetchBalance(userId: String): DropBalance {
        // Reads the same userSettings document that AppConfig listens to, once, for the given
        // user.
        val snapshot = AppConfig.firestore.collection(CollectionName.USER_SETTINGS).document(userId).get().await()
        return DropBalance.fromDocument(snapshot)
    }

    /** Starts the Play purchase of [product]; without a store the state says billing is unavailable. */
    fun purchase(activity: Activity, product: DropProduct, unavailableMessage: String) {
        val client = billingClient
        // A missing client and one that has not connected both end in the same error state, using
        // the caller's message.
        if (client == null || !billingAvailable.value) {
            purchaseState.value = DropPurchaseState.ErrorState(unavailableMessage)
            return
        }
        purchaseState.value = DropPurchaseState.Loading
        // Asks the store about exactly one INAPP product, looked up by the pack's productId rather
        // than its document id.
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId(product.productId)
                .setProductType(BillingClient.ProductType.INAPP).build())).build()
        client.queryProductDetailsAsync(params) { result, details ->
            val detail = details.firstOrNull()
            // A non-OK answer or an empty details list both end in the error state, so Loading
            // never stays set on these paths.
            if (result.responseCode != BillingClient.BillingResponseCode.OK || detail == null) {
                purchaseState.value = DropPurchaseState.ErrorState(unavailableMessage)
                return@queryProductDetailsAsync
            }
            // The outcome of the flow arrives later through the listener set on the client, which
            // calls onPurchasesUpdated.
            client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(detail).build())).build())
        }
    }

    internal fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            // purchases may be null even on OK, hence orEmpty. Each purchase is synced in turn
            // inside the service scope, and syncPurchase sets the resulting state.
            BillingClient.BillingResponseCode.OK -> scope.launch { purchases.orEmpty().forEach { syncPurchase(it) } }
            BillingClient.BillingResponseCode.USER_CANCELED -> purchaseState.value = DropPurchaseState.PurchaseCancelled
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> purchaseState.value = DropPurchaseState.PurchaseAlreadyOwned
            else -> purchaseState.value = DropPurchaseState.ErrorState(result.debugMessage)
        }
    }

    /** Restores the store's unconsumed purchases and retries the pending ones (at start and on demand). */
    suspend fun processPurchases(context: Context, tag: String) {
        // Unless the connection has already finished, billingAvailable is still false here, and
        // the store query below is skipped this time.
        initBillingClient(context)
        val client = billingClient
        if (client != null && billingAvailable.value) {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            // The response code is not checked. Every unconsumed purchase is re-sent to the server
            // in the service scope, without this function waiting for it.
            client.queryPurchasesAsync(params) { _, purchases -> scope.launch { purchases.forEach { syncPurchase(it) } } }
        }
        Log.i(TAG, "processPurchases: $tag")
        // This retry does not wait for the syncs launched above.
        PendingTransactionService.processPendingTransactions()
    }

    /**
     * Sends one bought purchase to the server; a verified one is consumed, any other is kept as
     * pending for a later retry. Returns whether the server credited it.
     */
    suspend fun syncPurchase(purchase: Purchase): Boolean {
        // A purchase still awaiting payment is neither verified nor queued as pending. It only
        // marks the state deferred and returns false.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            purchaseState.value = DropPurchaseState.PurchaseDeferred
            return false
        }
        // A purchase with no product returns false and leaves purchaseState unchanged.
        val productId = purchase.products.firstOrNull() ?: return false
        // When Play gives no order id, the purchase token doubles as the order and transaction id.
        val orderId = purchase.orderId ?: purchase.purchaseToken
        val verified = verify(productId, purchase.purchaseToken, orderId)
        if (verified) {
            // The purchase is consumed only after the server credited it, so an unverified
            // purchase stays in the store and queryPurchasesAsync returns it again.
            billingClient?.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()) { _, _ -> }
        } else {
            // productName is filled with the product id.
            PendingTransactionService.add(PendingTransaction(productId = productId,
                productName = productId, transactionId = orderId, purchaseToken = purchase.purchaseToken))
        }
        // The balance is refreshed whether or not the purchase verified. It is null when nobody is
        // signed in or the read fails, and Loaded carries an empty product list.
        val userId = UserSession.getCurrentUserId()
        val balance = userId?.let { runCatching { fetchBalance(it) }.getOrNull() }
        purchaseState.value = DropPurchaseState.Loaded(emptyList(), balance)
        return verified
    }

    /**
     * Returns true only when the function's result maps "success" to Boolean true. Any thrown
     * exception is logged and counts as not verified.
     */
    private suspend fun verify(productId: String, token: String, orderId: String): Boolean = try {
        val result = CallableInvoker.callFunction("processGooglePlayPurchase",
            mapOf("purchaseToken" to token, "productId" to productId, "orderId" to orderId))
        result["success"] == true
    } catch (e: Exception) {
        Log.e(TAG, "processGooglePlayPurchase: " + e.message)
        false
    }
}
