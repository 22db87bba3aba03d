/*
 * Opens StoryGameViewModel against GameTestKit, then checks both the view model's uiState and the
 * documents the kit's database holds afterwards. JUnit builds a new instance for each test, so
 * every test gets its own kit and view model. Each test calls open() first and then acts through
 * view-model methods or MessageSender. Results arrive asynchronously, so the tests poll with
 * GameTestKit.await or step rather than asserting right away.
 */
package app.story4

import android.app.Application
import android.os.Looper
import app.story2.ReviewPromptManager
import androidx.test.core.app.ApplicationProvider
import com.obneren.mimel.core.models.economy.DropInsufficientInfo
import com.google.firebase.Timestamp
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
import java.util.Date

/**
 * The story game through StoryGameViewModel, against the API stand-in and the Firestore stand-in:
 * one test a job. A plain Application: MimelApplication.onCreate needs Firebase Messaging.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryGameTest {
    private val kit = GameTestKit()
    private val vm = StoryGameViewModel()

    @After
    fun tearDown() {
        // The view model is released first, while the kit it was opened against is still open.
        vm.release()
        kit.close()
    }

    /**
     * Connects the view model to the kit's story and user; every test here starts with it.
     */
    private fun open() = kit.open(vm)

    @Test
    fun opensTheGameWithTheInitialSceneCharactersAndMessages() {
        open()
        val state = vm.uiState.value
        // Characters come in story order, and the first one, c-aki, is selected on opening.
        assertEquals(listOf("Aki", "Ren"), state.session!!.story.characters.map { it.name })
        assertEquals("c-aki", state.selectedCharacterId)
        assertTrue(state.messages.any { isNarration(it) })
        assertTrue(state.messages.any { it.character == "Aki" })
        // The session the rest of the app reads holds the scene.
        GameTestKit.await("the saved scene") { kit.session()!!["currentScene"] != null }
        // Read only after the await, once the scene has been written.
        val stored = kit.session()!!
        assertTrue((stored["messages"] as List<*>).isNotEmpty())
        // The starting balance; the two messages in the next test take it from 100 to 80.
        assertEquals(100, state.dropBalance)
    }

    @Test
    fun twoMessagesGetStreamedRepliesThatNameTheCharacters() {
        // Gives ReviewPromptManager a preferences file so it can count chats, which is checked at
        // the end of the test.
        ReviewPromptManager.prefs = ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("t", 0)
        open()
        val before = vm.uiState.value.messages.size
        // withIndex numbers the messages 0 and 1, so after message n the screen must hold n + 1
        // user messages.
        for ((n, text) in listOf("Hello Aki, nice lanterns.", "Shall we walk to the pier?").withIndex()) {
            // Collects every character seen in streamingMessage while polling, which shows the
            // reply arrived in parts rather than all at once.
            val seen = mutableSetOf<String>()
            MessageSender(vm).invoke(text, null)
            GameTestKit.step("reply ${n + 1}") {
                vm.uiState.value.streamingMessage?.let { seen += it.character }
                // The step ends only when streaming has stopped and this message's user entry is
                // counted.
                !vm.uiState.value.isStreaming && vm.uiState.value.messages.count { it.isUser == true } == n + 1
            }
            assertTrue("streamed as it came: $seen", seen.isNotEmpty())
        }
        val state = vm.uiState.value
        assertNull(state.errorMessage)
        // drop(before) skips the opening scene, and the filter keeps only character replies.
        val replies = state.messages.drop(before).filter { it.isUser != true && !isNarration(it) }
        assertEquals(setOf("Aki", "Ren"), replies.map { it.character }.toSet())
        assertTrue(replies.all { it.text.isNotBlank() })
        // Romance levels moved on (Aki was named), and the session was saved with the new messages.
        assertTrue(state.session!!.allRomanceLevels!!["c-aki"]!! > 10.0)
        // The save is confirmed only when the stored message list is the same length as the one on
        // screen.
        GameTestKit.await("the saved session") { (kit.session()!!["messages"] as List<*>).size == state.messages.size }
        assertEquals(80, kit.balance())
        // The stored balance changes first, and the balance chip on screen follows later, so it is
        // polled separately.
        GameTestKit.await("the balance chip") { vm.uiState.value.dropBalance == 80 }
        // The conversation missions moved on with each message.
        val progress = kit.db.collection("users").document(kit.uid).collection("missionProgress")
        assertEquals(true, progress.document("conversation").get().result.data!!["isCompleted"])
        // Firestore hands numbers back as Long, so the value is compared through Number.toLong.
        assertEquals(2L, (progress.document("conversation_daily_5").get().result.data!!["currentCount"] as Number).toLong())
        assertEquals(2, ReviewPromptManager.chatCount)
        assertEquals(2L, (kit.db.collection("userSettings").document(kit.uid).get().result.data!!["reviewPromptChatCount"] as Number).toLong())
    }

    @Test
    fun followsAReplyStillProducedWhenTheScreenOpensAgain() {
        open()
        // Leaves the screen so that reopening has to pick up a reply that is already in progress.
        vm.onScreenDisposed()
        // The server took a message and is still writing its reply into the response-stream document.
        val sessionRef = kit.db.collection("users").document(kit.uid).collection("gameSessions").document(kit.storyId)
        // The session is marked as generating, and the last user message, m-1, is stored on it.
        sessionRef.update(mapOf("responseStatus" to "generating", "responseSince" to Timestamp(Date()),
            "lastUserMessage" to mapOf("id" to "m-1", "character" to "Mika", "text" to "Are you there?", "isUser" to true, "timestamp" to Timestamp(Date())))).result
        vm.loadStory(kit.storyId, "c-aki")
        // Reopening restores m-1 from lastUserMessage and resumes streaming without sending
        // anything.
        GameTestKit.await("the user message back") { vm.uiState.value.messages.any { it.id == "m-1" } && vm.uiState.value.isStreaming }
        // The stream document's id is built from the user, story and message ids.
        val stream = kit.db.collection("responseStreams").document(StoryGameViewModel.streamDocumentId(kit.uid, kit.storyId, "m-1"))
        // With seq 1, only deltaText is set, and that text is shown as the streaming message.
        stream.set(mapOf("status" to "streaming", "character" to "Ren", "deltaText" to "I am ", "seq" to 1)).result
        GameTestKit.await("the streamed part") { vm.uiState.value.streamingMessage?.text == "I am " }
        // With seq 2 and status complete, accumulatedText gives the full reply, which replaces the
        // streamed part.
        stream.set(mapOf("status" to "complete", "character" to "Ren", "accumulatedText" to "I am here.", "seq" to 2)).result
        GameTestKit.await("the finished reply") { !vm.uiState.value.isStreaming }
        assertEquals("Ren", vm.uiState.value.messages.last().character)
        assertEquals("I am here.", vm.uiState.value.messages.last().text)
    }

    @Test
    fun suggestionsAreFreeThenCostDrops() {
        open()
        // For i from 0 to 4, the remaining uses go 4, 3, 2, 1, 0, and none of these calls cost
        // drops.
        repeat(5) { i ->
            vm.loadSuggestions()
            GameTestKit.await("free suggestions ${i + 1}") { vm.uiState.value.replyAssistRemainingUses == 4 - i && !vm.uiState.value.isLoadingSuggestions }
            assertTrue(vm.uiState.value.suggestions.isNotEmpty())
        }
        assertEquals(100, kit.balance())
        // The quota is spent: the sheet asks for payment without a request, then refresh pays.
        vm.loadSuggestions()
        GameTestKit.await("the payment question") { vm.uiState.value.showSuggestionPaymentConfirmation }
        vm.refreshSuggestions()
        GameTestKit.await("paid suggestions") { vm.uiState.value.suggestions.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        // Paying costs DEFAULT_USAGE_LIMIT drops, so the balance becomes 100 minus that constant.
        assertEquals(100 - StoryGameViewModel.DEFAULT_USAGE_LIMIT, kit.balance())
        assertFalse(vm.uiState.value.showSuggestionPaymentConfirmation)
    }

    @Test
    fun nextSceneIdeasComeWhileFreeUsesLast() {
        open()
        // The first free refresh right after opening returns scene ideas.
        vm.refreshSuggestions()
        GameTestKit.await("scene ideas") { vm.uiState.value.suggestions.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        // Each idea names at least one of the story's characters.
        assertTrue(vm.uiState.value.suggestions.all { "Aki" in it || "Ren" in it || "Mika" in it })
        val first = vm.uiState.value.suggestions
        vm.refreshSuggestions()
        GameTestKit.await("other ideas") { vm.uiState.value.suggestions != first && !vm.uiState.value.isLoadingSuggestions }
        // The second batch repeats none of the first batch's ideas.
        assertTrue(vm.uiState.value.suggestions.none { it in first })
    }

    @Test
    fun aLowBalanceStopsTheMessageWithTheInsufficientDropsDialog() {
        open()
        // Lowers the stored balance to 3 after opening, below the cost of a message.
        kit.db.collection("userSettings").document(kit.uid).update(mapOf("points" to 3)).result
        val before = vm.uiState.value.messages
        MessageSender(vm).invoke("Hi", null)
        GameTestKit.await("the dialog") { vm.uiState.value.dropInsufficientInfo != null }
        // The dialog reports the message action, the MAX_MESSAGES drops it needs and the 3 the
        // user has.
        assertEquals(DropInsufficientInfo(DropInsufficientInfo.ActionType.Message, StoryGameViewModel.MAX_MESSAGES, 3), vm.uiState.value.dropInsufficientInfo)
        // No user message is added when the balance is short.
        assertEquals(before, vm.uiState.value.messages)
        vm.dismissDropInsufficient()
        assertNull(vm.uiState.value.dropInsufficientInfo)
    }

    @Test
    fun ageIsConfirmedAndExitDeletesTheSession() {
        open()
        vm.confirmAge(1990)
        // Runs the work posted to the main looper, so the user document is written before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val user = kit.db.collection("users").document(kit.uid).get().result.data!!
        // Stored as a Long, so 1990 is compared after converting it through Number.
        assertEquals(1990L, (user["birthYear"] as Number).toLong())
        assertEquals(true, user["isAdult"])
        assertNotNull(user["ageConfirmedAt"])
        vm.exitStory()
        // Exiting removes the session document, so the test waits until the kit finds none.
        GameTestKit.await("the session deleted") { kit.session() == null }
    }
}
