/*
 * Renders one screen at a time in a bare ComponentActivity, seeds Firestore through StoryTestData,
 * then drives the UI with the Compose rule. Story ids, titles and user ids carry the tag t, so the
 * matchers can tell this test's documents apart. Callbacks write into local variables that are
 * asserted after each click. The tests also read the database, the FirebaseAnalytics lines
 * captured by ShadowLog, and the intents the activity started. Users are signed in as needed, and
 * tearDown signs them out after each test.
 */
package app.story5

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import app.ui.session.SessionScreens
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import app.ui.story2.StoryComposables
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.dream.MainNavGraphBuilder
import app.dream.Routes
import app.navigation.AppNavHost
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import app.search.SearchScreen
import app.setup.StorySetupScreen
import app.story.CategoryScreen
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each job of the home, search, detail and character screens, run from its screen. */
@OptIn(ExperimentalTestApi::class)
// A tall screen, so every home section is composed without scrolling.
@Config(qualifiers = "w411dp-h2000dp")
@RunWith(RobolectricTestRunner::class)
class StoryJobsTest {
    /**
     * An empty rule starts no activity of its own; show() supplies one.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Runs the activity through its Robolectric lifecycle before setting the content. It returns
     * the activity so a test can read the intents it started.
     */
    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

    @After fun tearDown() = StoryTestData.signOut()

    @Test fun homeListsStoriesCharactersAndOpensSearch() {
        val t = StoryTestData.tag()
        // The adult story has the higher play count, so its absence later shows that it is
        // filtered out, not ranked out.
        StoryTestData.putStory("$t-a", "Home $t Alpha", playCount = 100_000_000, characterName = "Ayla $t")
        StoryTestData.putStory("$t-x", "Home $t Adult", adult = true, playCount = 100_000_001)
        runBlocking {
            // A session of the story to continue, and the drop balance.
            StoryTestData.db.collection("users").document("u-$t").collection("gameSessions").document("$t-a").set(
                mapOf("sessionId" to "$t-a", "player" to mapOf("name" to "Me"), "story" to mapOf("storyId" to "$t-a"),
                    "lastInteractedCharacterId" to "$t-a-c", "romanceLevel" to 0.0, "lastUpdated" to com.google.firebase.Timestamp.now())
            ).await()
            // The drop badge should show these 7 points.
            StoryTestData.db.collection("userSettings").document("u-$t").set(mapOf("points" to 7L)).await()
        }
        // Signs in only after the data is written, so the screen loads it on its first read.
        StoryTestData.signIn("u-$t")
        var searched: String? = null
        var opened: String? = null
        var continued: Pair<String, String?>? = null
        var referralOpened = false
        show {
            StoryComposables.MainScreen(
                onOpenStory = { opened = it }, onOpenCharacter = { _, _ -> }, onSearch = { searched = it },
                onOpenCategory = {}, onContinueStory = { s, c -> continued = s to c }, onOpenStories = {}, onOpenReferral = { referralOpened = true },
            )
        }
        // The title appears three times, once each in continue reading, trending and recent; the
        // tall screen lets all three compose.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Home $t Alpha")).fetchSemanticsNodes().size == 3 }
        // Continue reading comes first, then the trending and the recent stories.
        compose.onAllNodes(hasText("Home $t Alpha"))[0].performClick()
        // Continuing passes the story id together with the session's lastInteractedCharacterId.
        assertEquals("$t-a" to "$t-a-c", continued)
        compose.onAllNodes(hasText("Home $t Alpha"))[1].performClick()
        assertEquals("$t-a", opened)
        compose.waitUntilAtLeastOneExists(hasTestTag("drop_badge") and hasText("7"), 5_000)
        compose.onNodeWithTag("drop_badge").performClick()
        assertTrue(referralOpened)
        compose.onNodeWithText("Ayla $t").assertExists()
        compose.onNodeWithText("Home $t Adult").assertDoesNotExist()
        compose.onNodeWithTag("home_search").performTextInput("dragon")
        // The search runs on the IME action and passes the typed query.
        compose.onNodeWithTag("home_search").performImeAction()
        assertEquals("dragon", searched)
    }

    @Test fun searchFindsStoriesAndCharactersTogether() {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-d", "Dragon $t Saga", characterName = "Dragon $t Knight")
        StoryTestData.putStory("$t-o", "Other $t Tale")
        var openedStory: String? = null
        var openedResult: Pair<String, Boolean>? = null
        // The query is lowercase but the title is not, so the match does not depend on case.
        show { SearchScreen("dragon $t", {}, { openedStory = it }, { id, isCharacter -> openedResult = id to isCharacter }) }
        compose.waitUntilAtLeastOneExists(hasText("Dragon $t Saga"), 10_000)
        compose.onNodeWithText("Other $t Tale").assertDoesNotExist()
        compose.onNodeWithText("Dragon $t Saga").performClick()
        assertEquals("$t-d", openedStory)
        // The characters tab shows its count, and the character from putStory has the story id
        // plus "-c".
        compose.onNodeWithText("Characters (1)").performClick()
        compose.onNodeWithText("Dragon $t Knight").performClick()
        // true marks the result as a character rather than a story.
        assertEquals("$t-d-c" to true, openedResult)
        // The clear button empties the query and lets go of the field.
        compose.onNodeWithTag("search_field").performClick().assertIsFocused()
        compose.onNodeWithContentDescription("Clear").performClick()
        compose.onNodeWithTag("search_field").assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(""))).assertIsNotFocused()
        // The Clear button is shown only while there is text in the field.
        compose.onNodeWithContentDescription("Clear").assertDoesNotExist()
    }

    @Test fun categoryListsThePopularStories() {
        val t = StoryTestData.tag()
        // The play count puts the story among the popular ones.
        StoryTestData.putStory("$t-p", "Popular $t", playCount = 10_000_000)
        var opened: String? = null
        show { CategoryScreen("popular", {}, { opened = it }, { _, _ -> }) }
        compose.waitUntilAtLeastOneExists(hasText("Popular $t"), 10_000)
        compose.onNodeWithText("Popular $t").performClick()
        assertEquals("$t-p", opened)
    }

    @Test fun detailShowsTheStoryAndCompletesTheViewMission() {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-s", "Detail $t", characterName = "Mira $t")
        StoryTestData.signIn("u-$t")
        var started: Pair<DreamStory, StoryCharacter?>? = null
        show { StoryScreens.StoryDetailScreen("$t-s", {}, { story, character -> started = story to character }, { _, _ -> }, {}) }
        compose.waitUntilAtLeastOneExists(hasText("Detail $t"), 10_000)
        compose.onNodeWithText("Intro of Detail $t").assertExists()
        compose.onNodeWithText("Mira $t").assertExists()
        compose.onNodeWithText("tag-$t-s").assertExists()
        compose.onNodeWithText("Start story").performClick()
        assertEquals("$t-s", started!!.first.storyId)
        // Starting from the detail screen passes no character.
        assertNull(started!!.second)
        // The start is counted with the story's first character.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "story_start {character_name=Mira $t, source=story_detail, story_title=Detail $t}" })
        val progress = runBlocking {
            StoryTestData.db.collection("users").document("u-$t").collection("missionProgress").document("view_story").get().await()
        }
        // Opening the detail screen counts once toward the view_story mission.
        assertEquals(1L, (progress.get("currentCount") as Number).toLong())
    }

    @Test fun detailFollowsItsDocumentAndSharesItsLink() {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-l", "Live $t")
        StoryTestData.signIn("u-$t")
        val activity = show { StoryScreens.StoryDetailScreen("$t-l", {}, { _, _ -> }, { _, _ -> }, {}) }
        compose.waitUntilAtLeastOneExists(hasText("Live $t"), 10_000)
        // Changes the document while the screen is open; the new title must appear without
        // reopening.
        runBlocking { StoryTestData.db.collection("publicStories").document("$t-l").update("title", "Renamed $t").await() }
        compose.waitUntilAtLeastOneExists(hasText("Renamed $t"), 10_000)
        // The menu button: the square button furthest right at the top (the back button is at the left).
        val more = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.size.width == it.size.height && it.boundsInRoot.top < 300f }.maxBy { it.boundsInRoot.right }
        compose.onNode(SemanticsMatcher("menu button") { it.id == more.id }).performClick()
        compose.onNodeWithText("Share").performClick()
        // Share starts a chooser, and the actual share intent sits inside it under EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        @Suppress("DEPRECATION")
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text is the current title, a newline, then the story link ending in the story id.
        assertEquals("Renamed $t\nhttps://app-links.example/story/$t-l", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "share {author_uid=author, story_id=$t-l}" })
    }

    @Test fun reportIsStoredWithItsImage() {
        val t = StoryTestData.tag()
        StoryTestData.signIn("u-$t")
        val context = RuntimeEnvironment.getApplication()
        val picture = File(context.cacheDir, "evidence-$t.png")
        // Writes a small 40 by 30 PNG into the cache to serve as the evidence picture.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The action reads and writes these states, so the test can check the stage and the error
        // afterwards.
        val stage = mutableStateOf(DetailsStage.Intro)
        val input = mutableStateOf<ReportInput?>(ReportInput(ReportReason.Spam))
        val loading = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        val action = DetailsScreenAction(
            context, CoroutineScope(Dispatchers.Main), "$t-r", "Reported $t", stage, input,
            mutableStateOf("It is spam"), mutableStateOf(listOf(Uri.fromFile(picture))), loading, error,
        )
        // The first call moves the stage from Intro to DetailsInput.
        action()
        assertEquals(DetailsStage.DetailsInput, stage.value)
        // The second call submits the report asynchronously.
        action()
        // The wait also ends on an error, so a failed submit is reported by the next line instead
        // of timing out.
        waitFor { stage.value == DetailsStage.Submit || error.value != null }
        assertNull(error.value)
        val report = runBlocking {
            StoryTestData.db.collection("reports").whereEqualTo("storyId", "$t-r").get().await().documents.single()
        }
        assertEquals("Spam", report.getString("reason"))
        assertEquals("pending", report.getString("status"))
        assertEquals("u-$t", report.getString("reporterUserId"))
        val url = (report.get("evidenceImageUrls") as List<*>).single() as String
        // The image is stored under reports/<report id> as evidence_0.jpg.
        assertTrue(url, url.endsWith("reports/${report.id}/evidence_0.jpg"))
        // The URL is a file URI, and its path must point to a file that is not empty.
        val stored = File(Uri.parse(url).path!!)
        assertTrue(stored.isFile && stored.length() > 0)
    }

    @Test fun characterProfileListsItsStories() {
        val t = StoryTestData.tag()
        // putStory returns the id of the character it created.
        val characterId = StoryTestData.putStory("$t-1", "First $t", characterName = "Rin $t")
        // The later stories link to the same character through characterIds.
        StoryTestData.putStory("$t-2", "Second $t", extra = mapOf("characterIds" to listOf(characterId)))
        StoryTestData.putStory("$t-3", "Adult $t", adult = true, extra = mapOf("characterIds" to listOf(characterId)))
        var opened: String? = null
        show { StorySetupScreen(characterId, null, {}, { _, _ -> }, { opened = it }) }
        compose.waitUntilAtLeastOneExists(hasText("Rin $t"), 10_000)
        compose.onNodeWithText("First $t").assertExists()
        compose.onNodeWithText("Second $t").performClick()
        assertEquals("$t-2", opened)
        compose.onNodeWithText("Adult $t").assertDoesNotExist()
    }

    @Test fun characterPageStartsItsStory() {
        val t = StoryTestData.tag()
        val characterId = StoryTestData.putStory("$t-k", "Keep $t", characterName = "Noa $t")
        var started: Pair<String, String>? = null
        // Passing the story id opens the page on that story, and starting passes the story and
        // character ids.
        show { StorySetupScreen(characterId, "$t-k", {}, { s, c -> started = s to c }, {}) }
        compose.waitUntilAtLeastOneExists(hasText("Keep $t"), 10_000)
        compose.onNodeWithText("Start story").performClick()
        assertEquals("$t-k" to characterId, started)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg == "story_start {character_name=Noa $t, source=character_detail, story_title=Keep $t}" })
    }

    @Test fun sessionsSortByLastPlayedTitleOrRomance() {
        val t = StoryTestData.tag()
        // (title, minutes ago, romance level): each order puts them differently.
        val sessions = listOf(Triple("B $t", 1L, 10.0), Triple("A $t", 2L, 50.0), Triple("C $t", 3L, 90.0))
        runBlocking {
            sessions.forEachIndexed { i, (title, ago, romance) ->
                StoryTestData.putStory("$t-$i", title)
                StoryTestData.db.collection("users").document("u-$t").collection("gameSessions").document("$t-$i").set(mapOf(
                    "sessionId" to "$t-$i", "player" to mapOf("name" to "Me"), "story" to mapOf("storyId" to "$t-$i"), "romanceLevel" to romance,
                    "lastUpdated" to com.google.firebase.Timestamp(java.util.Date(System.currentTimeMillis() - ago * 60_000)),
                )).await()
            }
        }
        StoryTestData.signIn("u-$t")
        show { SessionScreens.SessionScreen({ _, _ -> }, {}, {}) }
        compose.waitUntilAtLeastOneExists(hasText("C $t"), 10_000)
        // Takes each node whose text contains the tag, in tree order, which follows the order on
        // screen.
        fun titles() = compose.onAllNodes(hasText(" $t", substring = true)).fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].first().text }
        assertEquals(listOf("B $t", "A $t", "C $t"), titles())
        compose.onNodeWithTag("session_sort").performClick()
        compose.onNodeWithText("Title").performClick()
        assertEquals(listOf("A $t", "B $t", "C $t"), titles())
        compose.onNodeWithTag("session_sort").performClick()
        compose.onNodeWithText("Intimacy").performClick()
        assertEquals(listOf("C $t", "A $t", "B $t"), titles())
    }

    @Test fun selectionPicksACharacterAndLeadsToTheGameRoute() {
        val t = StoryTestData.tag()
        val second = StoryTestData.character("$t-g-d", "Lio $t", "$t-g")
        StoryTestData.putStory("$t-g", "Game $t", characterName = "Kai $t",
            extra = mapOf("characters" to listOf(StoryTestData.character("$t-g-c", "Kai $t", "$t-g"), second)))
        val settings = StoryTestData.db.collection("userSettings").document("u-$t")
        // A balance of 3 is too low to start a story.
        runBlocking { settings.set(mapOf("points" to 3L)).await() }
        StoryTestData.signIn("u-$t")
        lateinit var nav: NavHostController
        show {
            nav = rememberNavController()
            // Uses the full app navigation host, so the test can check the route that starting a
            // story leads to.
            AppNavHost(nav, Modifier, MainNavGraphBuilder(0.dp, nav, {}, {}, {}))
        }
        // Navigates only once the composition is idle, after the NavController has been set.
        compose.runOnIdle { nav.navigate(Routes.characterSelectionRoute("$t-g")) }
        compose.waitUntilAtLeastOneExists(hasText("Lio $t"), 10_000)
        compose.onNodeWithText("Lio $t").performClick()
        // 3 drops are not enough: the store prompt instead of the story.
        compose.onNodeWithText("Start story").performClick()
        compose.onNodeWithText("Not enough drops").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        // With 50 points the same button now starts the story.
        runBlocking { settings.set(mapOf("points" to 50L)).await() }
        compose.onNodeWithText("Start story").performClick()
        compose.waitUntil(5_000) { nav.currentBackStackEntry?.destination?.route == "game/{storyId}/{characterId}" }
        // The game route carries the chosen character, Lio, not the story's first character.
        assertEquals("$t-g-d", nav.currentBackStackEntry!!.arguments!!.getString("characterId"))
        assertEquals("$t-g", nav.currentBackStackEntry!!.arguments!!.getString("storyId"))
    }

    /**
     * Polls for up to 10 seconds, idling StoryTestData and sleeping 20 ms between checks. The
     * final assert checks the condition once more, so a timeout fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            StoryTestData.idle()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
