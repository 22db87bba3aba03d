/*
 * Exercises mission rewards through DropScreen and MissionRepository for a freshly signed-in
 * account. The first test opens the Missions tab and waits for the one enabled Claim button, which
 * belongs to the daily login tracked at start. It claims it, checks that the screen and the stored
 * balance both show 1 drop, then calls claimReward again directly and expects false with the
 * balance unchanged. The second test claims a mission that was never done and expects false and a
 * balance of 0.
 */
package app.drop

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.drop.viewmodel.DropScreen
import app.story2.DropEconomyService
import app.story2.MissionRepository
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MissionsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    /**
     * A random uid per instance means each test starts from an account with no missions done and
     * no drops.
     */
    private val uid = "u-" + UUID.randomUUID()

    /**
     * Runs after every test, even a failing one, so the next test starts with no open activity and
     * no signed-in user.
     */
    @After fun signOut() {
        scenario?.close()
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun dailyLoginIsTrackedAtStartAndItsRewardIsClaimedOnce() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        val app = RuntimeEnvironment.getApplication()
        // ComponentActivity is registered with Robolectric's package manager so that
        // ActivityScenario.launch can resolve it.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { DropScreen() } }

        compose.onNodeWithText("Missions").performClick()
        // Only the daily login is done, so its claim button is the one enabled.
        val claim = hasText("Claim") and isEnabled()
        // An empty result from fetchSemanticsNodes means the mission list has not loaded yet;
        // waitUntil throws after 5 seconds without a match.
        compose.waitUntil(5_000) { compose.onAllNodes(claim).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(claim).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Claimed").fetchSemanticsNodes().isNotEmpty() }
        // Content description and text must sit on the same node, so this matches the balance
        // card's amount and no other 1 on screen.
        compose.onNode(hasContentDescription("Drop balance") and hasText("1")).assertExists()
        assertEquals(1, runBlocking { DropEconomyService.fetchBalance(uid).balance })
        // A second claim of the same mission is refused and credits nothing.
        assertFalse(runBlocking { runCatching { MissionRepository.claimReward("daily_login") }.getOrDefault(false) })
        assertEquals(1, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }

    @Test
    fun anUnfinishedMissionCannotBeClaimed() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        // This account never completed story_publish, so the claim is expected to fail and the
        // balance to stay at 0.
        assertFalse(runBlocking { runCatching { MissionRepository.claimReward("story_publish") }.getOrDefault(false) })
        assertEquals(0, runBlocking { DropEconomyService.fetchBalance(uid).balance })
    }
}
