/*
 * Checks that constructing MainViewModel, for a signed-in account with the device online, settles
 * a pending drop purchase that the server reports as paid. The test seeds a product and one
 * pending transaction, then builds the view model. It pumps the main looper until the pending list
 * empties or five seconds pass. It then asserts that the list is empty and that the balance is the
 * product's 20 drops plus its 5 bonus.
 */
package app.dream

import androidx.test.core.app.ApplicationProvider
import app.story2.DropEconomyService
import app.story2.PendingTransactionService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.ServerFunctions
import com.obneren.mimel.DeviceNetwork
import com.obneren.mimel.app.MimelApplication
import com.obneren.mimel.core.models.PendingTransaction
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/** MainViewModel's start-up credits the purchases that were paid but not yet credited. */
@RunWith(RobolectricTestRunner::class)
class StartUpPurchasesTest {
    /**
     * A fresh random uid for each instance keeps this account's balance and documents apart from
     * the data of other tests.
     */
    private val uid = "u-" + UUID.randomUUID()

    /**
     * purchasesPaid and the pending list are process-wide, so they are reset after each test;
     * otherwise the next test would start with paid purchases and this test's leftover
     * transaction.
     */
    @After fun tearDown() {
        ServerFunctions.purchasesPaid = false
        PendingTransactionService.transactions.value = emptyList()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun aPaidPendingPurchaseIsCreditedWhenTheAppStarts() {
        val app = ApplicationProvider.getApplicationContext<MimelApplication>()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        runBlocking {
            // The product document sets the credit: dropAmount 20 plus bonusDropAmount 5 gives the
            // 25 asserted at the end.
            FirebaseFirestore.getInstance().collection("drop_products").document("drops_small").set(mapOf(
                "productId" to "drops_small", "name" to "drops_small", "description" to "",
                "priceJpy" to 120, "dropAmount" to 20, "bonusDropAmount" to 5)).await()
        }
        // transactionId and purchaseToken embed the uid, so this purchase cannot clash with one
        // from another run.
        PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
            transactionId = "order-$uid", purchaseToken = "token-$uid"))
        DeviceNetwork.online()
        ServerFunctions.purchasesPaid = true

        // The instance is not kept, because only its start-up work matters; that work runs through
        // the main looper, hence the loop below.
        MainViewModel(app)
        val deadline = System.currentTimeMillis() + 5_000
        // Each pass runs the queued main-thread tasks and sleeps briefly so background work can
        // progress; if the deadline passes first, the assertions below fail instead of the loop
        // hanging.
        while (PendingTransactionService.transactions.value.isNotEmpty() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(PendingTransactionService.transactions.value.isEmpty())
        assertEquals(25, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }
}
