/*
 * Plays the story game and the sessions list through their Compose screens, on top of the real
 * view models, the kit's server and Firestore. The kit and the view model are lazy, so a test can
 * change the cast before the kit first creates the story. waitFor idles the main looper on every
 * poll so that stream events and view-model work can finish. Most tests cache a profile with the
 * age confirmed, which keeps the age gate out of the way. The tests then drive taps through test
 * tags and visible text. The outcome is checked on the screen, in the view model's state and in
 * the stored user, settings and session documents.
 */
package app.story4

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.obneren.mimel.R
import app.story5.SessionViewModel
import app.ui.session.SessionScreens
import com.obneren.mimel.core.models.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar
import java.util.Date

/**
 * The story game and the sessions list as a player uses them: the screens over the view models,
 * the API stand-in and the Firestore stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryGameScreenTest {
    /**
     * Not annotated on its own; it runs inside the rule chain below, after the activity is
     * registered.
     */
    val compose = createComposeRule()

    /** The compose rule's host activity is in no manifest here: it is registered first. */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Without the registration, launching the compose rule's ComponentActivity would find no
        // matching activity.
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)
    /**
     * Read only when the lazy kit is first used, so changing it at the start of a test changes the
     * story's characters.
     */
    private var cast = listOf("Aki", "Ren")
    private val kit by lazy { GameTestKit(cast = cast) }
    private val vm by lazy { StoryGameViewModel() }

    /**
     * Touching vm and kit here creates them if a test did not use them, so teardown always has
     * both.
     */
    @After
    fun tearDown() {
        vm.release()
        kit.close()
    }

    // The stream's events and the view model's work are posted to the main looper, which waitUntil alone does not run.
    private fun waitFor(timeout: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeout) {
        // Idles the main looper before each check of the condition.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun showGame(onBack: () -> Unit = {}, onOpenStore: () -> Unit = {}) {
        compose.setContent { DreamStoryScreen(kit.storyId, "c-aki", onBack, onOpenStore, {}, vm) }
        // Waits for the first scene and for loading to end. waitForIdle then lets the composition
        // catch up with that state.
        waitFor { vm.uiState.value.session?.currentScene != null && !vm.uiState.value.isLoading }
        compose.waitForIdle()
    }

    /**
     * replies is the total count of player messages expected once this line is answered, not the
     * number of new replies.
     */
    private fun say(text: String, replies: Int) {
        compose.onNodeWithTag("input").performTextInput(text)
        compose.onNodeWithTag("send").performClick()
        waitFor { !vm.uiState.value.isStreaming && vm.uiState.value.messages.count { it.isUser == true } == replies }
        compose.waitForIdle()
    }

    @Test
    fun aPlayerOpensTheStoryPlaysAndRunsOutOfDrops() {
        var store = 0
        // Age confirmed and adult, so the age gate does not cover the game.
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date(), birthYear = 1990, isAdult = true))
        showGame(onOpenStore = { store++ })
        compose.onNodeWithTag("scene").assertExists()
        // Test tags inside merged nodes only show in the unmerged tree.
        compose.onNodeWithTag("select_c-ren", useUnmergedTree = true).assertExists()

        say("Hello Aki, nice lanterns.", 1)
        compose.onNodeWithText("Hello Aki, nice lanterns.").assertExists()
        say("Shall we walk to the pier?", 2)
        // The last two messages that are neither the player's nor narration must come from both
        // Aki and Ren.
        val replies = vm.uiState.value.messages.filter { it.isUser != true && !isNarration(it) }.takeLast(2)
        assertEquals(setOf("Aki", "Ren"), replies.map { it.character }.toSet())
        replies.forEach { compose.onNodeWithText(it.text).assertExists() }

        compose.onNodeWithTag("suggest").performClick()
        waitFor { vm.uiState.value.suggestions.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        compose.onNodeWithText(vm.uiState.value.suggestions.first()).assertExists()
        compose.onNodeWithText(vm.uiState.value.suggestions.first()).performClick()
        compose.waitForIdle()

        // Four drops is less than the price of a message, so the next send opens the shortage
        // dialog.
        kit.db.collection("userSettings").document(kit.uid).update(mapOf("points" to 4)).result
        compose.onNodeWithTag("send").performClick()
        waitFor { vm.uiState.value.dropInsufficientInfo != null }
        compose.onNodeWithText("Not enough drops").assertIsDisplayed()
        compose.onNodeWithText("Go to store").performClick()
        compose.waitForIdle()
        // "Go to store" calls onOpenStore exactly once and clears the shortage info.
        assertEquals(1, store)
        assertNull(vm.uiState.value.dropInsufficientInfo)
    }

    @Test
    fun theCharacterPanelOpensIntoPresentAndAbsentCharactersAndTheirIntimacy() {
        // Set before the kit's first use, so the story is created with three characters.
        cast = listOf("Aki", "Ren", "Sora")
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        showGame()
        // Two of the three are in the scene.
        val locations = listOf("aki" to true, "ren" to true, "sora" to false)
            .map { (id, here) -> mapOf("characterId" to "c-$id", "name" to id, "currentLocation" to "the pier", "isPresent" to here) }
        // The view model follows the stored session, so this edit reaches its state; the wait
        // below is for three locations.
        kit.db.collection("users").document(kit.uid).collection("gameSessions").document(kit.storyId).update(mapOf("characterLocations" to locations, "allRomanceLevels" to mapOf("c-aki" to 10.0, "c-ren" to 45.0, "c-sora" to 10.0))).result
        waitFor { vm.uiState.value.session?.characterLocations?.size == 3 }
        compose.waitForIdle()
        compose.onNodeWithTag("present_c-ren", useUnmergedTree = true).assertExists()
        // Sora's isPresent is false, so Sora gets no present marker.
        compose.onNodeWithTag("present_c-sora", useUnmergedTree = true).assertDoesNotExist()
        compose.onNodeWithTag("select_c-ren", useUnmergedTree = true).performClick()
        // Selecting a character is stored as the session's last interacted character.
        waitFor { kit.session()?.get("lastInteractedCharacterId") == "c-ren" }
        assertEquals("c-ren", vm.uiState.value.selectedCharacterId)

        // Opened: two here, Sora among the others, each with its romance level.
        compose.onNodeWithText("3 characters").performClick()
        compose.onNodeWithText("2 here").assertExists()
        compose.onNodeWithText("+1 more").assertExists()
        // Aki and Sora both sit at 10, and Ren at 45.
        compose.onAllNodesWithText("10%").assertCountEquals(2)
        compose.onNodeWithText("45%").assertExists()
        compose.onNodeWithTag("open_c-ren", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Ren is calm and curious").assertIsDisplayed()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The stage card in the detail, labelled with Ren's stage at 45 points, opens the intimacy
        // sheet: the points to the next stage and against its threshold, and every stage but Marriage.
        compose.onNodeWithText(app.getString(2131887332)).assertDoesNotExist()
        compose.onNodeWithText(app.getString(2131887323)).performClick()
        compose.waitForIdle()
        // At 45 points the next threshold is 90, so 45 points are still needed. The progress line
        // shows 45 against 90.
        compose.onNodeWithText(app.getString(R.string.intimacy_points_to_next, 45, app.getString(2131887333))).assertExists()
        compose.onNodeWithText(app.getString(R.string.intimacy_points_progress, 45, 90)).assertExists()
        // 3000 is one of the thresholds the rules test pins.
        compose.onNodeWithText(app.getString(2131886875, 3000)).assertExists()
        compose.onNodeWithText(app.getString(2131887336)).assertDoesNotExist()
    }

    /**
     * Reads the font style by asking the node for its text layout. single() fails unless exactly
     * one layout comes back.
     */
    private fun fontStyleOf(text: String): FontStyle? {
        val layouts = mutableListOf<TextLayoutResult>()
        // The last node with the text: the scene card may show the same words above the message.
        compose.onAllNodesWithText(text, useUnmergedTree = true).onLast().fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        return layouts.single().layoutInput.style.fontStyle
    }

    @Test
    fun chatLinesShowTheSpeakersAvatarBesideThemAndNarrationInItalics() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        showGame()
        val messages = vm.uiState.value.messages
        // The first narration message and Aki's first line come from the scene that showGame
        // waited for.
        val narration = messages.first { isNarration(it) }
        val line = messages.first { it.character == "Aki" }
        // A character without a photo: the first two letters of the name on the role's gradient.
        compose.onNodeWithText("Ak", useUnmergedTree = true).assertExists()
        // Narration that was split into parsed segments is looked up by its first segment's text,
        // otherwise by its whole text.
        assertEquals(FontStyle.Italic, fontStyleOf(narration.parsedSegments?.first()?.text ?: narration.text))
        assertNotEquals(FontStyle.Italic, fontStyleOf(line.text))
    }

    @Test
    fun failedSuggestionsOfferRetryAndAFailedLoadReloads() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        showGame()
        // The server no longer finds the session: the sheet shows the error; Retry asks again.
        val sessionDoc = kit.db.collection("users").document(kit.uid).collection("gameSessions").document(kit.storyId)
        // A copy of the stored session is kept so that it can be restored before the retry.
        val stored = kit.session()!!
        sessionDoc.delete().result
        compose.onNodeWithTag("suggest").performClick()
        // With the session missing, the suggestion request fails and sets the error id that the
        // sheet shows.
        waitFor { vm.uiState.value.suggestionsErrorResId != null }
        compose.onNodeWithText("Something went wrong").assertExists()
        sessionDoc.set(stored).result
        compose.onNodeWithText("Retry").performClick()
        waitFor { vm.uiState.value.suggestions.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        // After the session is restored, Retry loads suggestions again.
        compose.onNodeWithText(vm.uiState.value.suggestions.first()).assertExists()
    }

    @Test
    fun aSpentQuotaShowsTheEmptySheetWithThePaymentQuestion() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        val resetAt = Timestamp(Date(System.currentTimeMillis() + 3_600_000))
        // The spent quota is stored before the game opens, so the first quota load already sees 0.
        kit.db.collection("userSettings").document(kit.uid).update(mapOf("replyAssistUsage" to mapOf("remainingUses" to 0, "lastResetedDate" to resetAt))).result
        showGame()
        waitFor { vm.uiState.value.replyAssistRemainingUses == 0 }
        compose.onNodeWithTag("suggest").performClick()
        waitFor { vm.uiState.value.showSuggestionPaymentConfirmation }
        compose.onNodeWithText("Nothing to suggest").assertExists()
        compose.onNodeWithText("0 free left").assertExists()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The payment question quotes DEFAULT_USAGE_LIMIT as the drops it costs.
        compose.onNodeWithText(app.getString(R.string.drops_insufficient_message, StoryGameViewModel.DEFAULT_USAGE_LIMIT)).assertExists()
    }

    @Test
    fun aStoryThatFailedToLoadLoadsAgainOnRetry() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        val story = kit.db.collection("publicStories").document(kit.storyId)
        val stored = story.get().result.data!!
        // The story is deleted before the screen first loads it, so the load fails with an error.
        story.delete().result
        compose.setContent { DreamStoryScreen(kit.storyId, "c-aki", {}, {}, {}, vm) }
        waitFor { vm.uiState.value.errorMessage != null }
        // After the story is restored, Retry loads it again and the scene appears.
        story.set(stored).result
        compose.onNodeWithText("Retry").performClick()
        waitFor { vm.uiState.value.session?.currentScene != null }
        compose.onNodeWithTag("scene").assertExists()
    }

    @Test
    fun theAgeGateAsksTheBirthYearOrLeaves() {
        var left = 0
        // A birth year without ageConfirmedAt still shows the age gate, which starts from 2001.
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", birthYear = 2001))
        showGame(onBack = { left++ })
        compose.onNodeWithText("Age check").assertIsDisplayed()
        // "+" raises the year by one, from 2001 to 2002, which is what gets stored.
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("I am old enough").performClick()
        compose.waitForIdle()
        waitFor { kit.db.collection("users").document(kit.uid).get().result.data!!["ageConfirmedAt"] != null }
        val user = kit.db.collection("users").document(kit.uid).get().result.data!!
        assertEquals(2002L, (user["birthYear"] as Number).toLong())
        // isAdult is worked out from the current year, so the expected value changes with the date
        // the test runs.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2002 >= 18, user["isAdult"])
        compose.onNodeWithText("Age check").assertDoesNotExist()
        // Confirming the age closes the gate without calling onBack.
        assertEquals(0, left)
    }

    @Test
    fun leavingTheAgeGateLeavesTheStory() {
        var left = 0
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika"))
        showGame(onBack = { left++ })
        compose.onNodeWithText("Leave").performClick()
        assertEquals(1, left)
        // Leaving calls onBack once and writes no age confirmation.
        assertNull(kit.db.collection("users").document(kit.uid).get().result.data!!["ageConfirmedAt"])
    }

    @Test
    fun theSessionsListShowsThePlayedStoryAndDeletesIt() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        // The session is played through the view model alone, without any screen, and the test
        // waits until it is stored.
        vm.loadStory(kit.storyId, "c-ren")
        GameTestKit.await("the session") { vm.uiState.value.session?.currentScene != null && kit.session()?.get("currentScene") != null }
        var opened: Pair<String, String?>? = null
        val sessions = SessionViewModel()
        // The first callback records which story and character a tapped session opens.
        compose.setContent { SessionScreens.SessionScreen({ s, c -> opened = s to c }, {}, {}, sessions) }
        waitFor { sessions.state.value.sessions.isNotEmpty() }
        compose.onNodeWithText("Harbor Lights").assertIsDisplayed()
        // The new session's messages have not been read, so it shows the unread marker.
        compose.onNodeWithTag("unread", useUnmergedTree = true).assertExists()

        compose.onNodeWithTag("session_${kit.storyId}").performClick()
        // Opening the session stores the last read message id, and the callback gets the story
        // with Ren, its character.
        waitFor { kit.session()?.get("lastReadMessageId") != null }
        assertEquals(kit.storyId to "c-ren", opened)

        compose.onNodeWithTag("delete_${kit.storyId}").performClick()
        // Delete asks for confirmation first, so the second tap confirms it.
        compose.onNodeWithText("Delete").performClick()
        // Deleting removes both the stored session and the list entry.
        waitFor { kit.session() == null && sessions.state.value.sessions.isEmpty() }
        compose.onAllNodesWithText("Harbor Lights").fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }
    }
}
