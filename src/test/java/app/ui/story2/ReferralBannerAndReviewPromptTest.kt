/*
 * Checks the countdown banner's time text, its tap and its floor at zero, all shown in a bare
 * ComponentActivity. It also checks that syncing a chat count of eight from userSettings makes the
 * review prompt due, and only once. The banner tests stop the Compose clock, so the shown time is
 * taken at a single frame. The prompt test sets ReviewPromptManager's fields directly rather than
 * through its usual setup. tearDown closes the launched activity and signs out.
 */
package app.ui.story2

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.story2.ReviewPromptManager
import app.story2.ReviewPromptTrigger
import app.story2.syncChatCount
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ReferralBannerAndReviewPromptTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Kept so that tearDown can close the activity that the last show launched.
     */
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private val context get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        scenario?.close()
        FirebaseAuth.getInstance().signOut()
    }

    /** A plain ComponentActivity (the manifest has none) showing [content]. */
    private fun show(content: @Composable () -> Unit) {
        // Registers the activity with the package manager so that ActivityScenario can resolve and
        // launch it.
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
    }

    @Test
    fun countdownBannerShowsTheTimeLeftAndTaps() {
        var taps = 0
        // With auto-advance off, the banner's ticking cannot move the time between composition and
        // the assertions.
        compose.mainClock.autoAdvance = false
        // 2 h 5 min 30 s ahead, so the text starts with 2:05: whatever seconds have passed by the
        // first frame.
        val deadline = Date(System.currentTimeMillis() + 2 * 3600_000L + 5 * 60_000L + 30_000L)
        show { CountdownBanner(deadline, "Chat to get your invite bonus: 2/5", true, false, { taps++ }) }
        compose.mainClock.advanceTimeByFrame()

        compose.onNodeWithText("Chat to get your invite bonus: 2/5").assertExists()
        // A substring match, because the seconds digits depend on how much time has elapsed.
        compose.onNodeWithText("2:05:", substring = true).assertExists().performClick()
        assertEquals(1, taps)
    }

    @Test
    fun countdownBannerPastItsDeadlineShowsZero() {
        compose.mainClock.autoAdvance = false
        // One second past the deadline, and the text is clamped at 0:00:00 instead of going
        // negative.
        show { CountdownBanner(Date(System.currentTimeMillis() - 1000), "m", true, true, {}) }
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("0:00:00").assertExists()
    }

    @Test
    fun theEighthChatMakesTheReviewPromptDue() = runBlocking {
        val uid = "u-" + UUID.randomUUID()
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        val prefs = context.getSharedPreferences("review_prompt_prefs", Context.MODE_PRIVATE)
        // The fields are set while holding the manager object's monitor, the same lock any code
        // synchronized on it takes.
        synchronized(ReviewPromptManager) {
            ReviewPromptManager.prefs = prefs
            ReviewPromptManager.initialized = true
            ReviewPromptManager.isEligible = true   // signed in and onboarded, as the root sets it
            ReviewPromptManager.lastUid = null
        }
        val settings = FirebaseFirestore.getInstance().collection("userSettings").document(uid)

        settings.set(mapOf("reviewPromptChatCount" to 7L)).await()
        // Seven chats is below the milestone, so no prompt is due.
        syncChatCount(prefs, uid)
        assertNull(ReviewPromptManager.promptState.value)

        settings.set(mapOf("reviewPromptChatCount" to 8L)).await()
        // Eight reaches the milestone: syncChatCount reads the count from userSettings and sets
        // the Chat8 trigger.
        syncChatCount(prefs, uid)
        assertEquals(ReviewPromptTrigger.Chat8, ReviewPromptManager.promptState.value)
        // Marked shown, so it fires once.
        assertTrue(prefs.getBoolean("review_prompt_shown_chat_milestone", false))
    }
}
