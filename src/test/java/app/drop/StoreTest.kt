package app.drop

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.drop.viewmodel.DropScreen
import app.story2.DropEconomyService
import app.story2.PendingTransactionService
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.ServerFunctions
import com.obneren.mimel.AppStart
import com.obneren.mimel.DeviceNetwork
import com.obneren.mimel.R
import com.obneren.mimel.core.models.PendingTransaction
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private val db = FirebaseFirestore.getInstance()
    private val uid = "u-" + UUID.randomUUID()

    @After fun tearDown() {
        scenario?.close()
        ServerFunctions.purchasesPaid = false
        PendingTransactionService.transactions.value = emptyList()
        FirebaseAuth.getInstance().signOut()
    }

    private fun product(id: String, price: Int, drops: Int, bonus: Int) = runBlocking {
        db.collection("drop_products").document(id).set(mapOf("productId" to id, "name" to id, "description" to "",
            "priceJpy" to price, "dropAmount" to drops, "bonusDropAmount" to bonus)).await()
    }

    @Test
    fun thePacksShowCheapestFirstAndBuyingSaysBillingIsUnavailable() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        runBlocking { db.collection("userSettings").document(uid).set(mapOf("points" to 4)).await() }
        product("drops_big", 480, 100, 20)
        product("drops_small", 120, 20, 0)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }

        compose.waitUntil(5_000) { compose.onAllNodesWithText("¥480").fetchSemanticsNodes().isNotEmpty() }
        val prices = compose.onAllNodesWithText("¥", substring = true).fetchSemanticsNodes().map { it.config.toString() }
        assertTrue(prices.first().contains("¥120"))
        compose.onNodeWithText("Drop balance: 4").assertExists()
        compose.onNodeWithText("¥120").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(app.getString(R.string.store_billing_unavailable)).fetchSemanticsNodes().size >= 2 }
        assertEquals(4, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }

    @Test
    fun aPendingPurchaseIsRefusedWhileUnverifiedAndCreditedOnceVerified() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        product("drops_small", 120, 20, 5)
        PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
            transactionId = "order-$uid", purchaseToken = "token-$uid"))

        // Offline (the device as Robolectric gives it: no validated internet): nothing is tried.
        runBlocking { PendingTransactionService.processPendingTransactions() }
        assertEquals(0, PendingTransactionService.transactions.value.single().retryCount)
        // Back online, the app's connectivity handler retries it by itself. Unverified (the server's
        // default): nothing credited, kept with one more retry.
        DeviceNetwork.online()
        val deadline = System.currentTimeMillis() + 5_000
        while (PendingTransactionService.transactions.value.single().retryCount == 0 && System.currentTimeMillis() < deadline) {
            AppStart.settle(1)
        }
        assertEquals(1, PendingTransactionService.transactions.value.size)
        assertEquals(1, PendingTransactionService.transactions.value.single().retryCount)
        assertEquals(0, runBlocking { DropEconomyService.fetchBalance(uid).balance })

        // Paid: the retry credits it once and drops it from the list; a further retry changes nothing.
        ServerFunctions.purchasesPaid = true
        runBlocking { PendingTransactionService.processPendingTransactions() }
        assertTrue(PendingTransactionService.transactions.value.isEmpty())
        assertEquals(25, runBlocking { DropEconomyService.fetchBalance(uid).balance })
        runBlocking { PendingTransactionService.processPendingTransactions() }
        assertEquals(25, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }

    @Test
    fun theRestoreButtonConfirmsThePendingPurchases() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        product("drops_small", 120, 20, 5)
        DeviceNetwork.online()
        ServerFunctions.purchasesPaid = true
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }
        val restore = compose.onNodeWithText(app.getString(R.string.store_restore_purchases))
        // Nothing pending: nothing to restore.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Drop balance: 0").fetchSemanticsNodes().isNotEmpty() }
        restore.assertIsNotEnabled()

        PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
            transactionId = "order-$uid", purchaseToken = "token-$uid"))
        compose.waitForIdle()
        restore.assertIsEnabled().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Drop balance: 25").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(PendingTransactionService.transactions.value.isEmpty())
        restore.assertIsNotEnabled()
    }
}
