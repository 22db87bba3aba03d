package app.story4

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.story2.UserSession
import app.story5.SessionViewModel
import app.ui.session.SessionScreens
import com.obneren.mimel.core.models.UserProfile
import org.junit.After
import org.junit.Assert.assertEquals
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
    val compose = createComposeRule()

    /** The compose rule's host activity is in no manifest here: it is registered first. */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)
    private val kit = GameTestKit()
    private val vm = StoryGameViewModel()

    @After
    fun tearDown() {
        vm.release()
        kit.close()
    }

    // The stream's events and the view model's work are posted to the main looper, which waitUntil alone does not run.
    private fun waitFor(timeout: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeout) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun showGame(onBack: () -> Unit = {}, onOpenStore: () -> Unit = {}) {
        compose.setContent { DreamStoryScreen(kit.storyId, "c-aki", onBack, onOpenStore, {}, vm) }
        waitFor { vm.uiState.value.session?.currentScene != null && !vm.uiState.value.isLoading }
        compose.waitForIdle()
    }

    private fun say(text: String, replies: Int) {
        compose.onNodeWithTag("input").performTextInput(text)
        compose.onNodeWithTag("send").performClick()
        waitFor { !vm.uiState.value.isStreaming && vm.uiState.value.messages.count { it.isUser == true } == replies }
        compose.waitForIdle()
    }

    @Test
    fun aPlayerOpensTheStoryPlaysAndRunsOutOfDrops() {
        var store = 0
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date(), birthYear = 1990, isAdult = true))
        showGame(onOpenStore = { store++ })
        compose.onNodeWithTag("scene").assertExists()
        compose.onNodeWithTag("character_c-ren").assertExists()

        say("Hello Aki, nice lanterns.", 1)
        compose.onNodeWithText("Hello Aki, nice lanterns.").assertExists()
        say("Shall we walk to the pier?", 2)
        val replies = vm.uiState.value.messages.filter { it.isUser != true && !isNarration(it) }.takeLast(2)
        assertEquals(setOf("Aki", "Ren"), replies.map { it.character }.toSet())
        replies.forEach { compose.onNodeWithText(it.text).assertExists() }

        compose.onNodeWithTag("suggest").performClick()
        waitFor { vm.uiState.value.suggestions.isNotEmpty() && !vm.uiState.value.isLoadingSuggestions }
        compose.onNodeWithText(vm.uiState.value.suggestions.first()).assertExists()
        compose.onNodeWithText(vm.uiState.value.suggestions.first()).performClick()
        compose.waitForIdle()

        kit.db.collection("userSettings").document(kit.uid).update(mapOf("points" to 4)).result
        compose.onNodeWithTag("send").performClick()
        waitFor { vm.uiState.value.dropInsufficientInfo != null }
        compose.onNodeWithText("Not enough drops").assertIsDisplayed()
        compose.onNodeWithText("Go to store").performClick()
        compose.waitForIdle()
        assertEquals(1, store)
        assertNull(vm.uiState.value.dropInsufficientInfo)
    }

    @Test
    fun theCharacterStripSelectsAndOpensACharacterWithItsIntimacy() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        showGame()
        compose.onNodeWithTag("select_c-ren", useUnmergedTree = true).performClick()
        waitFor { kit.session()?.get("lastInteractedCharacterId") == "c-ren" }
        assertEquals("c-ren", vm.uiState.value.selectedCharacterId)

        compose.onNodeWithTag("open_c-ren", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Ren is calm and curious").assertIsDisplayed()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The stage card in the detail opens the intimacy sheet with every stage and its threshold.
        compose.onAllNodesWithText(app.getString(2131887332))[0].performClick()
        compose.waitForIdle()
        compose.onNodeWithText(app.getString(2131887336)).assertExists()
        compose.onNodeWithText(app.getString(2131886875, 10000)).assertExists()
    }

    @Test
    fun theAgeGateAsksTheBirthYearOrLeaves() {
        var left = 0
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", birthYear = 2001))
        showGame(onBack = { left++ })
        compose.onNodeWithText("Age check").assertIsDisplayed()
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText("I am old enough").performClick()
        compose.waitForIdle()
        waitFor { kit.db.collection("users").document(kit.uid).get().result.data!!["ageConfirmedAt"] != null }
        val user = kit.db.collection("users").document(kit.uid).get().result.data!!
        assertEquals(2002L, (user["birthYear"] as Number).toLong())
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2002 >= 18, user["isAdult"])
        compose.onNodeWithText("Age check").assertDoesNotExist()
        assertEquals(0, left)
    }

    @Test
    fun leavingTheAgeGateLeavesTheStory() {
        var left = 0
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika"))
        showGame(onBack = { left++ })
        compose.onNodeWithText("Leave").performClick()
        assertEquals(1, left)
        assertNull(kit.db.collection("users").document(kit.uid).get().result.data!!["ageConfirmedAt"])
    }

    @Test
    fun theSessionsListShowsThePlayedStoryAndDeletesIt() {
        UserSession.cacheDisplayName(UserProfile(id = kit.uid, displayName = "Mika", ageConfirmedAt = Date()))
        vm.loadStory(kit.storyId, "c-ren")
        GameTestKit.await("the session") { vm.uiState.value.session?.currentScene != null && kit.session()?.get("currentScene") != null }
        var opened: Pair<String, String?>? = null
        val sessions = SessionViewModel()
        compose.setContent { SessionScreens.SessionScreen({ s, c -> opened = s to c }, {}, {}, sessions) }
        waitFor { sessions.state.value.sessions.isNotEmpty() }
        compose.onNodeWithText("Harbor Lights").assertIsDisplayed()
        compose.onNodeWithTag("unread", useUnmergedTree = true).assertExists()

        compose.onNodeWithTag("session_${kit.storyId}").performClick()
        waitFor { kit.session()?.get("lastReadMessageId") != null }
        assertEquals(kit.storyId to "c-ren", opened)

        compose.onNodeWithTag("delete_${kit.storyId}").performClick()
        compose.onNodeWithText("Delete").performClick()
        waitFor { kit.session() == null && sessions.state.value.sessions.isEmpty() }
        compose.onAllNodesWithText("Harbor Lights").fetchSemanticsNodes().let { assertTrue(it.isEmpty()) }
    }
}
