/*
 * Checks the drop history screen in two ways: end to end against Firestore, and directly on its UI
 * state. The first test signs in a random user and writes that user's settings and transactions,
 * plus one transaction for another user. It launches the screen in a bare activity, then reads the
 * amounts shown under each tab and the balance, which follows later settings writes live. The
 * second test builds a DropHistoryUiState by hand and checks how its day groups are ordered and
 * how the tabs filter them. Tear-down clears the static AppConfig listener fields that a signed-in
 * screen leaves behind.
 */
package app.profile

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.story.showScreen
import app.story2.AppConfig
import app.story2.UserIdCollector
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.economy.DropTransaction
import com.obneren.mimel.core.models.economy.DropTransactionSource
import com.obneren.mimel.core.models.economy.DropTransactionType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DropHistoryTest {
    /**
     * An empty rule: the first test launches its own activity through ActivityScenario instead of
     * having the rule create one.
     */
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Stays null in the state-only test, which launches no activity, so tear-down closes a
     * scenario only when one exists.
     */
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private val db = FirebaseFirestore.getInstance()
    /**
     * A fresh random id per test instance, so the user's queries match only the documents this
     * test writes.
     */
    private val uid = "u-" + UUID.randomUUID()

    /**
     * Resets the static AppConfig listener fields and signs out, so a later test does not inherit
     * a live settings listener or a stale user id.
     */
    @After fun signOut() {
        scenario?.close()
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Blocks until the write completes, so every transaction exists before the screen starts
     * loading. Each call adds a new auto-id document through DropTransaction.toMap.
     */
    private fun put(user: String, type: DropTransactionType, source: DropTransactionSource, amount: Int, at: Date) = runBlocking {
        db.collection("drop_transactions").document().set(DropTransaction(userId = user, type = type, source = source, amount = amount, timestamp = at).toMap()).await()
    }

    @Test
    fun theUsersTransactionsShowByDayWithTabsAndBalance() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        runBlocking { db.collection("userSettings").document(uid).set(mapOf("points" to 7, "paidPoints" to 5)).await() }
        // 86_400_000 ms is one day, so this earn of 3 is dated three days ago and should show as
        // "+3".
        put(uid, DropTransactionType.EARN, DropTransactionSource.MISSION, 3, Date(System.currentTimeMillis() - 3 * 86_400_000L))
        // A spend of 2 dated now, shown as "-2"; it is also the first amount the test waits for.
        put(uid, DropTransactionType.SPEND, DropTransactionSource.CONVERSATION, 2, Date())
        // A refund credits drops and an adjustment can take them away: each is signed and filed by its amount.
        put(uid, DropTransactionType.REFUND, DropTransactionSource.SYSTEM, 4, Date(System.currentTimeMillis() - 5 * 86_400_000L))
        // A negative adjustment of -1 on the refund's day. It is expected under the Spend tab
        // because of its sign.
        put(uid, DropTransactionType.ADJUST, DropTransactionSource.ADMIN, -1, Date(System.currentTimeMillis() - 5 * 86_400_000L))
        // Belongs to another user, so "+99" must never appear on this user's list.
        put("someone-else", DropTransactionType.EARN, DropTransactionSource.GIFT, 99, Date())
        // The app's live listener on the user's settings, as at sign-in.
        runBlocking { UserIdCollector.emit(null) }
        val app = RuntimeEnvironment.getApplication()
        // Registers ComponentActivity with the shadow package manager so ActivityScenario can
        // resolve and launch it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { showScreen {} } }

        // The history loads asynchronously; the test polls for "-2" for up to 5 s before asserting
        // anything.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("-2").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("+3").assertExists()
        // 12 is points 7 plus paidPoints 5 from the settings document.
        compose.onNodeWithText("Drop balance: 12").assertExists()
        assertEquals(0, compose.onAllNodesWithText("+99").fetchSemanticsNodes().size)
        // The Spend tab should drop the earn of 3 and keep both negative amounts: the spend -2 and
        // the adjustment -1.
        compose.onNodeWithText("Spend").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("+3").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("-2").assertExists()
        compose.onNodeWithText("-1").assertExists()
        // The Earn tab should show the refund as "+4" and hide the negative adjustment.
        compose.onNodeWithText("Earn").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("+4").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, compose.onAllNodesWithText("-1").fetchSemanticsNodes().size)
        // The balance follows the settings while the history is open.
        runBlocking { db.collection("userSettings").document(uid).set(mapOf("points" to 7, "paidPoints" to 9)).await() }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Drop balance: 16").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun groupsAreNewestDayFirstAndTabsFilterByType() {
        // Each transaction has amount 1, so only its type and its age in days vary between
        // entries.
        fun tx(type: DropTransactionType, daysAgo: Int) = DropTransaction(userId = uid, type = type, source = DropTransactionSource.SYSTEM, amount = 1,
            timestamp = Date(System.currentTimeMillis() - daysAgo * 86_400_000L))
        // Entries are given oldest, newest, middle, so a sorted result cannot come from the input
        // order.
        val state = DropHistoryUiState(isLoading = false, transactions = listOf(tx(DropTransactionType.EARN, 2), tx(DropTransactionType.SPEND, 0), tx(DropTransactionType.REFUND, 1)))
        // Each group is a pair: the day key first, that day's transactions second.
        val days = state.groups.map { it.first }
        // The newest day comes first: the keys must already be in descending order.
        assertEquals(days.sortedDescending(), days)
        // Transactions 0, 1 and 2 days old fall on three different days, so there are three
        // groups.
        assertEquals(3, days.size)
        // The Earn tab counts EARN and REFUND, giving 2 of the 3 entries; the Spend tab below
        // counts only the SPEND entry, giving 1.
        assertEquals(2, state.copy(selectedTab = HistoryTab.EARN).groups.sumOf { it.second.size })
        assertEquals(1, state.copy(selectedTab = HistoryTab.SPEND).groups.sumOf { it.second.size })
    }
}
