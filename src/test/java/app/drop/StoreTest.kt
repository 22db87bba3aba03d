/*
 * Drives the drop store through DropScreen and PendingTransactionService for a fresh signed-in
 * account, with product documents seeded in Firestore. The tests cover the pack list and balance
 * breakdown when billing is unavailable. They check pending purchases that the server first leaves
 * unverified and later credits once, plus the restore button. They also check a row's retry with
 * its waiting notice, and an already-owned billing result being settled through the server instead
 * of shown as an error. The paid flag, the pending list and AppConfig's settings listener are
 * process-wide, so tearDown resets them after each test.
 */
package app.drop

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import app.drop.viewmodel.DropScreen
import app.story2.AppConfig
import app.story2.DropEconomyService
import app.story2.NetworkStatus
import app.story2.PendingTransactionService
import app.story2.UserIdCollector
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.ServerFunctions
import com.obneren.mimel.AppStart
import com.obneren.mimel.DeviceNetwork
import com.obneren.mimel.R
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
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
        // The settings listener follows one user's settings; removing it and clearing the listened
        // user and cached balance stops it from feeding the next test's account.
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        AppConfig.dropBalance.value = null
    }

    /** The balance card's amount (its drop icon is labelled "Drop balance"). */
    private fun balanceShown(n: Int) = compose.onAllNodes(hasContentDescription("Drop balance") and hasText("$n")).fetchSemanticsNodes().isNotEmpty()

    /**
     * Launches a bare ComponentActivity showing DropScreen, after registering it with the package
     * manager so that ActivityScenario can resolve it.
     */
    private fun open() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }
    }

    /**
     * Adds one purchase of drops_small, not yet verified, whose ids are built from the uid so that
     * no two accounts share them.
     */
    private fun pending() = PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
        transactionId = "order-$uid", purchaseToken = "token-$uid"))

    /**
     * Writes a drop_products document; its credit is dropAmount plus bonusDropAmount, so 20 and 5
     * give the 25 seen in later tests.
     */
    private fun product(id: String, price: Int, drops: Int, bonus: Int) = runBlocking {
        db.collection("drop_products").document(id).set(mapOf("productId" to id, "name" to id, "description" to "",
            "priceJpy" to price, "dropAmount" to drops, "bonusDropAmount" to bonus)).await()
    }

    @Test
    fun thePacksShowCheapestFirstAndBuyingSaysBillingIsUnavailable() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        // 4 free points plus 3 paid points make the total of 7 asserted below, shown apart as Free
        // 4 and Purchased 3.
        runBlocking { db.collection("userSettings").document(uid).set(mapOf("points" to 4, "paidPoints" to 3)).await() }
        // The dearer pack is written first, so seeing ¥120 first on screen shows that the store
        // orders the packs itself.
        product("drops_big", 480, 100, 20)
        product("drops_small", 120, 20, 0)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }

        // ¥480 appearing means the packs have loaded; all price texts are then collected in screen
        // order, so the first belongs to the cheapest pack.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("¥480").fetchSemanticsNodes().isNotEmpty() }
        val prices = compose.onAllNodesWithText("¥", substring = true).fetchSemanticsNodes().map { it.config.toString() }
        assertTrue(prices.first().contains("¥120"))
        // The balance, and apart the purchased and the free drops.
        assertTrue(balanceShown(7))
        compose.onNode(hasText("Purchased") and hasText("3")).assertExists()
        compose.onNode(hasText("Free") and hasText("4")).assertExists()
        // The pack is scrolled into view before the click; without billing, the store shows the
        // unavailable text (waited for on two nodes), and the balance stays 7.
        compose.onNodeWithText("¥120").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(app.getString(R.string.store_billing_unavailable)).fetchSemanticsNodes().size >= 2 }
        assertEquals(7, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }

    @Test
    fun aPendingPurchaseIsRefusedWhileUnverifiedAndCreditedOnceVerified() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        product("drops_small", 120, 20, 5)
        PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
            transactionId = "order-$uid", purchaseToken = "token-$uid"))

        // Offline (the device as Robolectric gives it: no validated internet): nothing is tried.
        runBlocking { PendingTransactionService.processPendingTransactions() }
        // Without a validated connection the purchase is not attempted, so its retry count is
        // still 0.
        assertEquals(0, PendingTransactionService.transactions.value.single().retryCount)
        // Back online, the app's connectivity handler retries it by itself. Unverified (the server's
        // default): nothing credited, kept with one more retry.
        DeviceNetwork.online()
        val deadline = System.currentTimeMillis() + 5_000
        // AppStart.settle(1) is called repeatedly until the connectivity handler's retry raises
        // the count, or five seconds pass.
        while (PendingTransactionService.transactions.value.single().retryCount == 0 && System.currentTimeMillis() < deadline) {
            AppStart.settle(1)
        }
        // The purchase stays listed alone, with exactly one retry and no drops credited.
        assertEquals(1, PendingTransactionService.transactions.value.size)
        assertEquals(1, PendingTransactionService.transactions.value.single().retryCount)
        assertEquals(0, runBlocking { DropEconomyService.fetchBalance(uid).balance })

        // Paid: the retry credits it once and drops it from the list; a further retry changes nothing.
        ServerFunctions.purchasesPaid = true
        // With purchasesPaid set, the server verifies the purchase: 25 drops are credited and the
        // entry is removed, so the later call finds nothing left to credit.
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
        compose.waitUntil(5_000) { balanceShown(0) }
        restore.assertIsNotEnabled()

        PendingTransactionService.add(PendingTransaction(productId = "drops_small", productName = "drops_small",
            transactionId = "order-$uid", purchaseToken = "token-$uid"))
        // waitForIdle lets the screen recompose from the new pending list, which enables the
        // button.
        compose.waitForIdle()
        restore.assertIsEnabled().performClick()
        // The tap verifies the purchase against the paid server, so the card reaches 25, the list
        // empties and the button is disabled again.
        compose.waitUntil(5_000) { balanceShown(25) }
        assertTrue(PendingTransactionService.transactions.value.isEmpty())
        restore.assertIsNotEnabled()
    }

    @Test
    fun aPendingPurchaseIsListedAndItsRetryWaitsForTheCreditedDrops() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        product("drops_small", 120, 20, 5)
        // Online without the network event, whose reconnect handler would retry the purchase on its own.
        NetworkStatus.isOnline.value = true
        pending()
        // The app's live listener on the user's settings, as at sign-in: the store follows its balance.
        runBlocking { UserIdCollector.emit(null) }
        open()
        // The pending row shows the credit the pack will give: 20 drops plus 5 bonus.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pending: 25 Drops").fetchSemanticsNodes().isNotEmpty() }

        // Unverified: the retry asks the server again, which credits nothing; the row stays.
        compose.onNodeWithText("Retry").performScrollTo().performClick()
        // Waits on the list, not the screen, for the server's unverified answer, which counts one
        // retry.
        compose.waitUntil(5_000) { PendingTransactionService.transactions.value.single().retryCount == 1 }
        compose.onNodeWithText("Waiting for your drops…").assertExists()
        // Its wait ends with an error notice once the poll's time is up.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Could not load your account.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Waiting for your drops…").assertDoesNotExist()
        // Closes the error notice before the second retry.
        compose.onNodeWithText("OK").performClick()
        // Paid: the retry credits the drops; the store's wait ends with its notice and the new balance.
        ServerFunctions.purchasesPaid = true
        compose.onNodeWithText("Retry").performScrollTo().performClick()
        // The longer wait covers both the server's credit and the store noticing the new balance.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Your drops have arrived.").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(balanceShown(25))
        // Once the drops are credited, both the pending row and the waiting notice are gone.
        assertEquals(0, compose.onAllNodesWithText("Pending: 25 Drops").fetchSemanticsNodes().size)
        assertEquals(0, compose.onAllNodesWithText("Waiting for your drops…").fetchSemanticsNodes().size)
        compose.onNodeWithText("OK").performClick()
        // The arrival notice closes on OK.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Your drops have arrived.").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aPackPlayReportsAsOwnedIsHandedToTheServerNotReportedAsAnError() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        product("drops_small", 120, 20, 5)
        DeviceNetwork.online()
        ServerFunctions.purchasesPaid = true
        pending()
        open()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pending: 25 Drops").fetchSemanticsNodes().isNotEmpty() }
        // An ITEM_ALREADY_OWNED result with a debug message and no purchase list, as the billing
        // client can report it for a pack already owned.
        val owned = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
            .setDebugMessage("Item is already owned.").build()
        // The result goes straight into the billing listener; the pending purchase is then settled
        // by the paid server, so the balance reaches 25 and the debug message never reaches the
        // screen.
        DropEconomyService.onPurchasesUpdated(owned, null)
        compose.waitUntil(5_000) { balanceShown(25) }
        assertEquals(0, compose.onAllNodesWithText("Item is already owned.").fetchSemanticsNodes().size)
    }
}
