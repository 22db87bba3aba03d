/*
 * Checks the game's rules through StoryGameViewModel against a GameTestKit: the reply-assist quota
 * and its reset, the drop prices of suggestions and messages, how streaming failures end, the age
 * confirmation and the intimacy stage thresholds. JUnit builds a new instance for each test, so
 * each test gets its own kit with a fresh user, a public story, a balance of 100 and a new server.
 * Most tests first call open(), which loads the story and waits until the first scene is stored.
 * The stored settings document is then changed to set up the quota or balance a test needs.
 * Teardown releases the view model before the kit closes the server and signs out.
 */
package app.story4

import android.app.Application
import android.os.Looper
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.obneren.mimel.core.models.enums.RelationshipStage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/** The rules the game rests on: the suggestion quota and drop costs, the stream's failures, the age gate, the stages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryGameRulesTest {
    /**
     * A new kit for each test, so stored usage, balance and sessions never leak between tests.
     */
    private val kit = GameTestKit()
    private val vm = StoryGameViewModel()
    /**
     * userSettings/{uid} holds both the drop balance under "points" and the reply-assist usage.
     */
    private val settings = kit.db.collection("userSettings").document(kit.uid)

    @After
    fun tearDown() {
        // The view model is released before the kit closes the server and clears the config it
        // listens to.
        vm.release()
        kit.close()
    }

    private fun open() = kit.open(vm)

    /**
     * Overwrites the stored usage with the remaining count and its reset time. The reset time is
     * stored as a Firestore Timestamp.
     */
    private fun usage(remaining: Int, resetAt: Date) =
        settings.update(mapOf("replyAssistUsage" to mapOf("remainingUses" to remaining, "lastResetedDate" to Timestamp(resetAt)))).result

    // ---- quota and drop costs ----

    @Test
    fun theStoredQuotaCountsUntilItsResetTimeThenTheFullQuotaComesBack() = runBlocking {
        // With no stored usage, the full default quota is returned.
        assertEquals(StoryGameViewModel.DEFAULT_USAGE_LIMIT, vm.loadReplyAssistUsage())
        usage(2, Date(System.currentTimeMillis() + 3_600_000))
        // While the reset time is still in the future, the stored count is what remains.
        assertEquals(2, vm.loadReplyAssistUsage())
        usage(0, Date(System.currentTimeMillis() - 1000))
        // Once the reset time has passed, the full quota returns even though 0 was stored.
        assertEquals(StoryGameViewModel.DEFAULT_USAGE_LIMIT, vm.loadReplyAssistUsage())
        assertEquals(StoryGameViewModel.DEFAULT_USAGE_LIMIT, vm.uiState.value.replyAssistRemainingUses)
    }

    @Test
    fun aSpentQuotaAsksForPaymentWithoutAskingTheServer() {
        open()
        usage(0, Date(System.currentTimeMillis() + 3_600_000))
        // The quota is reloaded after writing it, so loadSuggestions sees 0 remaining.
        runBlocking { vm.loadReplyAssistUsage() }
        vm.loadSuggestions()
        GameTestKit.await("the payment question") { vm.uiState.value.showSuggestionPaymentConfirmation }
        assertTrue(vm.uiState.value.suggestions.isEmpty())
        val stored = kit.db.collection("userSettings").document(kit.uid).get().result.data!!["replyAssistUsage"] as Map<*, *>
        // Because no request was made, nothing was counted for today.
        assertNull(stored["totalUsedToday"])
        // 100 is the kit's starting balance, so nothing was charged.
        assertEquals(100, kit.balance())
    }

    @Test
    fun aPaidRefreshNeedsTheDropsOfOneSuggestion() {
        open()
        usage(0, Date(System.currentTimeMillis() + 3_600_000))
        // The balance is set one below DEFAULT_USAGE_LIMIT. The asserted 4 shows the limit is 5
        // here, so the balance falls one short of the 5 drops one suggestion needs.
        settings.update(mapOf("points" to StoryGameViewModel.DEFAULT_USAGE_LIMIT - 1)).result
        runBlocking { vm.loadReplyAssistUsage() }
        vm.loadSuggestions()
        GameTestKit.await("the payment question") { vm.uiState.value.showSuggestionPaymentConfirmation }
        vm.refreshSuggestions()
        GameTestKit.await("the dialog") { vm.uiState.value.dropInsufficientInfo != null }
        // The dialog data records the action, the 5 drops needed and the 4 the player has, and the
        // balance stays at 4.
        assertEquals(DropInsufficientInfo(DropInsufficientInfo.ActionType.Suggestion, 5, 4), vm.uiState.value.dropInsufficientInfo)
        assertEquals(4, kit.balance())
        assertTrue(vm.uiState.value.suggestions.isEmpty())
    }

    @Test
    fun aMessageCostsTheMessagePriceAndExactlyEnoughIsEnough() {
        open()
        // A balance of exactly MAX_MESSAGES drops is enough: the reply arrives without the
        // shortage dialog, and the balance ends at 0.
        settings.update(mapOf("points" to StoryGameViewModel.MAX_MESSAGES)).result
        MessageSender(vm).invoke("Good evening", null)
        GameTestKit.await("the reply") { !vm.uiState.value.isStreaming && vm.uiState.value.messages.any { it.isUser == true } }
        assertNull(vm.uiState.value.dropInsufficientInfo)
        assertEquals(0, kit.balance())
    }

    // ---- the stream's failure path ----

    @Test
    fun aFailedStreamEndsTheReplyWithItsErrorAndChargesNothing() {
        open()
        // The session must already be stored before it is deleted, or the background save could
        // store it again after the delete.
        GameTestKit.await("the saved scene") { kit.session()?.get("currentScene") != null }
        // With the session gone, the server answers the next message with a "Session not found"
        // error.
        kit.db.collection("users").document(kit.uid).collection("gameSessions").document(kit.storyId).delete().result
        MessageSender(vm).invoke("Is anyone here?", null)
        GameTestKit.await("the failure") { vm.uiState.value.errorMessage != null }
        val state = vm.uiState.value
        assertFalse(state.isStreaming)
        assertNull(state.streamingMessage)
        assertTrue(state.errorMessage!!, "Session not found" in state.errorMessage!!)
        // The player's own message stays at the end, but no reply is added after it.
        assertTrue(state.messages.last().isUser == true)
        // The failed reply costs nothing, so the balance is still 100.
        assertEquals(100, kit.balance())
        vm.clearError()
        assertNull(vm.uiState.value.errorMessage)
    }

    /** Opens the game and streams "Wai" from Aki into message m-9's response document, which it returns. */
    private fun streamingPart(): DocumentReference {
        open()
        // The view model listens on the responseStreams document whose id is uid, story id and
        // message id joined by underscores. The test writes to the same id.
        vm.startResponseStream(kit.uid, kit.storyId, "m-9")
        val stream = kit.db.collection("responseStreams").document("${kit.uid}_${kit.storyId}_m-9")
        // One streaming part with sequence number 1 and delta "Wai" from Aki.
        stream.set(mapOf("status" to "streaming", "character" to "Aki", "deltaText" to "Wai", "seq" to 1)).result
        GameTestKit.await("the part") { vm.uiState.value.streamingMessage?.text == "Wai" }
        return stream
    }

    @Test
    fun aStreamDocumentEndingInErrorDropsThePartialReply() {
        val stream = streamingPart()
        val messages = vm.uiState.value.messages
        // set replaces the whole document, so the error version carries no delta and the next
        // sequence number.
        stream.set(mapOf("status" to "error", "seq" to 2)).result
        GameTestKit.await("the end") { !vm.uiState.value.isStreaming }
        assertNull(vm.uiState.value.streamingMessage)
        // The partial "Wai" is discarded and the message list is as it was before the stream.
        assertEquals(messages, vm.uiState.value.messages)
        assertEquals("Streaming failed", vm.uiState.value.errorMessage)
    }

    @Test
    fun aStreamDocumentMarkedCompleteAddsItsLastDeltaOnce() {
        val stream = streamingPart()
        // update keeps the delta and sequence number 1. Only the status changes to complete.
        stream.update(mapOf("status" to "complete")).result
        GameTestKit.await("the end") { !vm.uiState.value.isStreaming }
        // The last message is "Wai", not "WaiWai", so the delta already shown is not added a
        // second time.
        assertEquals("Wai", vm.uiState.value.messages.last().text)
    }

    // ---- the age gate ----

    @Test
    fun aBirthYearUnderEighteenConfirmsTheAgeButNotAdulthood() {
        // confirmAge works on the cached profile, and the assertions below read that profile back.
        UserSession.cacheDisplayName(com.obneren.mimel.core.models.UserProfile(id = kit.uid, displayName = "Mika"))
        // A birth year 15 years back is under 18 whatever the current date.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 15
        vm.confirmAge(year)
        // Idling the main looper lets the confirmation's write and the profile update finish.
        shadowOf(Looper.getMainLooper()).idle()
        val user = kit.db.collection("users").document(kit.uid).get().result.data!!
        assertEquals(false, user["isAdult"])
        assertEquals(year.toLong(), (user["birthYear"] as Number).toLong())
        assertNotNull(UserSession.userProfile.value!!.ageConfirmedAt)
        // The age is marked confirmed, but isAdult stays false both in the stored user and in the
        // session profile.
        assertEquals(false, UserSession.userProfile.value!!.isAdult)
    }

    // ---- intimacy stages ----

    @Test
    fun intimacyStagesFollowTheThresholds() {
        // Seven stages with ascending minimum points. A stage covers the points from its minimum
        // up to the next stage's minimum.
        assertEquals(listOf(0, 30, 90, 240, 600, 3000, 10000), RelationshipStage.entries.map { it.minPoints })
        // 120 lies between 90 and 240, so it falls in the stage that starts at 90.
        assertEquals(RelationshipStage.Friend, RelationshipStage.fromPoints(120))
        // Progress within the stage is (120 − 90) / (240 − 90) = 30 / 150 = 0.2.
        assertEquals(0.2f, progressFor(120), 0.001f)
        // Points past the last threshold give full progress, 1.
        assertEquals(1f, progressFor(20000), 0.001f)
    }
}
