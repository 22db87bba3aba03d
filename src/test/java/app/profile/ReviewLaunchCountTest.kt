/*
 * Checks the hidden debug dialog in the settings screen, which sets the review prompt's launch
 * count. The test seeds the shared preferences and a pending prompt, then opens the dialog by
 * tapping the version row. It applies a rejected value and then an accepted one, and checks what
 * each does to the stored count, the shown milestones and the pending prompt.
 */
package app.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import account.DEBUG_TAPS
import app.story.compose.StoryComposeUtils
import app.story2.ReviewPromptManager
import app.story2.ReviewPromptTrigger
import com.obneren.mimel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The settings' debug dialog sets the review prompt's launch count. */
class ReviewLaunchCountTest : ProfileFlowBase() {
    @Test
    fun debugDialogSetsTheLaunchCountAndForgetsShownMilestones() {
        signIn()
        // The prefs must be set up by the time of sign-in; a null fails the test here.
        val prefs = ReviewPromptManager.prefs!!
        // commit() writes synchronously, so the screen reads count 3 and milestones 10 and 20 as
        // already shown.
        prefs.edit().putInt("review_prompt_launch_count", 3).putString("review_prompt_shown_launch_milestones", "10,20").commit()
        // A pending prompt, which applying a valid count should clear.
        ReviewPromptManager.promptState.value = ReviewPromptTrigger.Launch20
        activity.setContent { StoryComposeUtils.AuthScreen(onClose = {}, onLoggedOut = {}) }
        // Idles the main looper on each poll until the version row has rendered.
        compose.waitUntil(5000) { idle(); compose.onAllNodes(hasText(text(R.string.settings_version))).fetchSemanticsNodes().isNotEmpty() }
        // DEBUG_TAPS taps on the version row open the debug dialog.
        repeat(DEBUG_TAPS) { compose.onNodeWithText(text(R.string.settings_version)).performScrollTo().performClick() }

        // A negative count changes nothing and keeps the dialog open.
        compose.onNodeWithText(text(R.string.debug_review_launch_count)).performTextReplacement("-2")
        compose.onNodeWithText(text(R.string.debug_apply)).performClick()
        assertEquals(3, prefs.getInt("review_prompt_launch_count", 0))

        // Surrounding spaces are trimmed, so " 25 " is accepted as 25.
        compose.onNodeWithText(text(R.string.debug_review_launch_count)).performTextReplacement(" 25 ")
        compose.onNodeWithText(text(R.string.debug_apply)).performClick()
        idle()
        // The dialog closes once a valid count is applied.
        assertTrue(compose.onAllNodes(hasText(text(R.string.debug_apply))).fetchSemanticsNodes().isEmpty())
        assertEquals(25, prefs.getInt("review_prompt_launch_count", 0))
        // The shown milestones are cleared to an empty string, not removed.
        assertEquals("", prefs.getString("review_prompt_shown_launch_milestones", null))
        assertNull(ReviewPromptManager.promptState.value)
        // The 10-launch milestone prompts again for an eligible user.
        ReviewPromptManager.isEligible = true
        ReviewPromptManager.maybePromptReview()
        // With count 25 past both milestones and none recorded as shown, the prompt picks
        // Launch10.
        assertEquals(ReviewPromptTrigger.Launch10, ReviewPromptManager.promptState.value)
    }
}
