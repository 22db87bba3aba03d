/*
 * Checks the hourly rewarded-ad limit from the store screen for a fresh online account. Ads
 * watched through the store's button each add one drop until five have been credited. The store
 * then shows the new balance with its arrival notice. A sixth tap within the hour brings up the
 * limit notice and leaves the balance unchanged.
 */
package app.drop

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.drop.viewmodel.DropScreen
import app.story2.DropEconomyService
import com.google.firebase.auth.FirebaseAuth
import com.obneren.mimel.DeviceNetwork
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class RewardedAdTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    /**
     * A random uid gives each run its own ad count and balance, so earlier runs' ads cannot count
     * against the limit.
     */
    private val uid = "u-" + UUID.randomUUID()

    @After fun signOut() {
        scenario?.close()
        FirebaseAuth.getInstance().signOut()
    }

    /**
     * Reads the stored balance rather than the screen, so the loop below counts drops that were
     * actually credited.
     */
    private fun balance() = runBlocking { DropEconomyService.fetchBalance(uid).balance }

    @Test
    fun fiveAdsAnHourEachGiveADropAndTheSixthIsRefused() {
        DeviceNetwork.online()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }
        // The balance card appearing, then waitForIdle, means the screen has loaded before the
        // start balance is read and the first tap is made.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Drop balance")).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        val start = balance()
        // The first tap may meet the ad still loading (the notice says so); each finished ad gives one drop.
        var taps = 0
        // Up to 8 taps are allowed for 5 rewards, so taps lost to a still-loading ad do not fail
        // the test.
        while (balance() < start + 5 && taps < 8) {
            val before = balance()
            compose.onNodeWithText("Watch an ad (+1 Drop)").performClick()
            taps++
            runCatching { compose.waitUntil(3_000) { balance() > before } }
        }
        assertEquals(start + 5, balance())
        // After each reward the store waited for the drops, then gave its notice and the new balance.
        compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Drop balance") and hasText("${start + 5}")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Your drops have arrived.").assertExists()
        compose.onNodeWithText("Watch an ad (+1 Drop)").performClick()
        // The sixth within the hour is refused with the limit notice (it names the 5 a window).
        compose.waitUntil(5_000) { compose.onAllNodesWithText("5", substring = true).fetchSemanticsNodes().size >= 2 }
        // Gives a wrongly granted sixth reward up to 2 seconds to arrive; the expected timeout is
        // ignored, and the balance must still be start plus 5.
        runCatching { compose.waitUntil(2_000) { balance() > start + 5 } }
        assertEquals(start + 5, balance())
    }
}
