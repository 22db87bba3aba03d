/*
 * Drives the story screens and view-model helpers against Firestore data seeded by StoryTestData.
 * It checks the password and adult gates, the adult filter on home and search, the search
 * fallback, category paging, share links, the drop check and report errors. UI tests render a
 * composable into a Robolectric activity through show, then wait on Compose nodes. The other tests
 * call suspend helpers inside runBlocking. Every test prefixes its ids and titles with a fresh
 * tag, so documents other tests put into the same process never match its queries or assertions.
 */
package app.story5

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.story2.CallableInvoker
import app.story2.UserSession
import com.google.firebase.Timestamp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** The gates, filters, fallbacks and paging the story jobs rest on. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class StoryRulesTest {
    /**
     * An empty rule: each test builds its own activity in show, and the rule is used only to find,
     * wait on and act on nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Runs after every test, even a failing one: one test replaces callFunction with a throwing
     * lambda and several sign in, so both are reset before the next test starts.
     */
    @After fun tearDown() {
        StoryViewModel.callFunction = CallableInvoker::callFunction
        StoryTestData.signOut()
    }

    /**
     * The activity goes through the full setup lifecycle before content is set, so Compose has a
     * resumed host; it is neither kept nor closed here.
     */
    private fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    }

    /**
     * The four callbacks after storyId are no-ops, so these tests judge only what the detail
     * screen itself shows.
     */
    private fun showDetail(storyId: String) = show { StoryScreens.StoryDetailScreen(storyId, {}, { _, _ -> }, { _, _ -> }, {}) }

    /** An invitation story of another user, whose password is "open sesame". */
    private fun putInvitationStory(t: String) = StoryTestData.putStory(
        "$t-i", "Invited $t", extra = mapOf("visibility" to "invitation", "accessPassword" to "open sesame"),
    )

    // Password gate

    @Test fun wrongPasswordKeepsTheInvitationStoryLocked() {
        val t = StoryTestData.tag()
        putInvitationStory(t)
        showDetail("$t-i")
        // The password field is the first node that accepts text; the ten-second wait covers
        // loading the story before the gate appears.
        compose.waitUntilAtLeastOneExists(hasSetTextAction(), 10_000)
        // A near-miss of the stored password, so only an exact comparison of the whole string
        // refuses it.
        compose.onNode(hasSetTextAction()).performTextReplacement("open says me")
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Wrong password.").assertExists()
        // The title staying absent shows that the refusal revealed nothing of the story.
        compose.onNodeWithText("Invited $t").assertDoesNotExist()
    }

    @Test fun rightPasswordUnlocksTheInvitationStory() {
        val t = StoryTestData.tag()
        putInvitationStory(t)
        showDetail("$t-i")
        compose.waitUntilAtLeastOneExists(hasSetTextAction(), 10_000)
        compose.onNode(hasSetTextAction()).performTextReplacement("open sesame")
        compose.onNodeWithText("OK").performClick()
        // The unlock notice opens while the password dialog is still in the tree, so two OK nodes
        // exist from here on.
        compose.onNodeWithText("Unlocked").assertExists()
        // The unlocked notice's OK, over the password dialog's.
        compose.onAllNodesWithText("OK").onLast().performClick()
        // The story's title shows only once the notice is dismissed and the content loads.
        compose.waitUntilAtLeastOneExists(hasText("Invited $t"), 5_000)
        compose.onNodeWithText("Wrong password.").assertDoesNotExist()
    }

    // Adult gate and filter

    @Test fun adultStoryAsksTheBirthYearAndConfirmsTheAge() {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-a", "Mature $t", adult = true)
        // signIn with adult left null stores no ageConfirmedAt and no birthYear, which is the
        // unconfirmed state that makes the gate ask.
        StoryTestData.signIn("u-$t")
        showDetail("$t-a")
        compose.waitUntilAtLeastOneExists(hasText("Adults only"), 10_000)
        // While the gate is up, the story cannot be started.
        compose.onNodeWithText("Start story").assertDoesNotExist()
        compose.onNodeWithText("I am 18 or older").performClick()
        // The picker starts at 2000, an adult year.
        compose.onNodeWithText("OK").performClick()
        compose.waitUntilAtLeastOneExists(hasText("Start story"), 5_000)
        compose.onNodeWithText("Adults only").assertDoesNotExist()
        // The confirmation is written to users/{uid} as isAdult and birthYear, and the cached
        // session profile gains an ageConfirmedAt; signIn seeds these same fields for a confirmed
        // adult.
        val saved = runBlocking { StoryTestData.db.collection("users").document("u-$t").get().await() }
        assertEquals(true, saved.get("isAdult"))
        assertEquals(2000L, (saved.get("birthYear") as Number).toLong())
        assertNotNull(UserSession.userProfile.value?.ageConfirmedAt)
    }

    /**
     * Each call to trendingTitles builds a fresh StoryViewModel2, so the age of the user signed in
     * at load time decides the list.
     */
    @Test fun homeShowsAdultStoriesOnlyToAConfirmedAdult() = runBlocking {
        val t = StoryTestData.tag()
        // Very high play counts, one apart, place both stories among the popular ones, so only the
        // adult filter decides whether the grown story shows.
        StoryTestData.putStory("$t-k", "Kids $t", playCount = 50_000_000)
        StoryTestData.putStory("$t-m", "Grown $t", adult = true, playCount = 50_000_001)
        fun trendingTitles(): List<String> {
            val owner = StoryViewModel2()
            runBlocking { loadHomeData(owner) }
            return owner.state.value.popularStories.map { (it as com.obneren.mimel.core.models.domain.DreamStory).title }
        }
        // adult = false gives a confirmed age that is under 18, unlike null, which leaves the age
        // unconfirmed.
        StoryTestData.signIn("u-$t", adult = false)
        assertTrue("Kids $t" in trendingTitles())
        assertFalse("Grown $t" in trendingTitles())
        // The same uid is signed in again as a confirmed adult, and the next load must include the
        // grown story.
        StoryTestData.signIn("u-$t", adult = true)
        assertTrue("Grown $t" in trendingTitles())
    }

    @Test fun searchHidesAdultStoriesWithoutAConfirmedAge() = runBlocking {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-n", "Night $t", adult = true)
        // No user is signed in, so no age is confirmed and the adult story is dropped. The
        // lowercase query still matches the capitalised title.
        assertTrue(StoryViewModel.searchPublicStories("night $t").isEmpty())
        StoryTestData.signIn("u-$t", adult = true)
        assertEquals(listOf("Night $t"), StoryViewModel.searchPublicStories("night $t").map { it.title })
    }

    @Test fun searchShowsAStoryUnderItsTranslatedTitle() = runBlocking {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-l", "Lantern $t")
        // The stored en translation supplies story.title, and the search result carries that
        // translated title instead of the base one.
        StoryTestData.db.collection("publicStories").document("$t-l").collection("translations").document("en")
            .set(mapOf("story" to mapOf("title" to "Lantern $t (en)"))).await()
        assertEquals(listOf("Lantern $t (en)"), StoryViewModel.searchPublicStories("lantern $t").map { it.title })
    }

    // Search fallback

    @Test fun failedSearchFiltersTheLatestStoriesLocally() = runBlocking {
        val t = StoryTestData.tag()
        // Old stories, so they are among the 50 the fallback reads.
        StoryTestData.putStory("$t-f", "Fallback $t Quest", extra = mapOf("createdAt" to Timestamp(Date(1_000L))))
        // This one is as old but marked adult, and with nobody signed in the local fallback must
        // drop it just as the normal search does.
        StoryTestData.putStory("$t-g", "Fallback $t Grown", adult = true, extra = mapOf("createdAt" to Timestamp(Date(2_000L))))
        // Every callable throws, which sends the search down the fallback path.
        StoryViewModel.callFunction = { _, _ -> throw IllegalStateException("unavailable") }
        // Only the non-adult story comes back, and the lowercase query matches it, so the local
        // filter ignores case.
        assertEquals(listOf("Fallback $t Quest"), StoryViewModel.searchPublicStories("fallback $t").map { it.title })
        // A working call that finds nothing does not fall back.
        StoryViewModel.callFunction = CallableInvoker::callFunction
        assertTrue(StoryViewModel.searchPublicStories("nothing matches $t").isEmpty())
    }

    // Category paging

    @Test fun categoryPagesAdvanceByThePageUntilNoneRemain() = runBlocking {
        val t = StoryTestData.tag()
        // These hold the state that loadSearchResults writes. isLoading and hasMore start true, as
        // a screen has them before its first page.
        val loaded = mutableStateOf(false)
        val isLoading = mutableStateOf(true)
        val isLoadingMore = mutableStateOf(false)
        val hasMore = mutableStateOf(true)
        val charOffset = mutableStateOf(0)
        val characters = mutableStateOf(emptyList<com.obneren.mimel.core.models.domain.StoryCharacter>())
        val stories = mutableStateOf(emptyList<com.obneren.mimel.core.models.domain.DreamStory>())
        val storyOffset = mutableStateOf(0)
        // Dated ahead, so they are the newest stories of the run.
        val day = 86_400_000L
        // A day is 86,400,000 ms, so 300 and 301 days ahead make story 2 the newest and story 1
        // next.
        StoryTestData.putStory("$t-1", "Page $t 1", extra = mapOf("createdAt" to Timestamp(Date(System.currentTimeMillis() + 300 * day))))
        StoryTestData.putStory("$t-2", "Page $t 2", extra = mapOf("createdAt" to Timestamp(Date(System.currentTimeMillis() + 301 * day))))
        // With a page size of 1, the first call loads only the newest story and moves storyOffset
        // from 0 to 1.
        loadSearchResults(false, "recent", loaded, isLoading, isLoadingMore, 1, charOffset, characters, hasMore, stories, storyOffset)
        assertEquals(1, storyOffset.value)
        assertTrue(hasMore.value && loaded.value && !isLoading.value)
        // The second call starts at offset 1 and appends story 1 after story 2, keeping
        // newest-first order.
        loadSearchResults(false, "recent", loaded, isLoading, isLoadingMore, 1, charOffset, characters, hasMore, stories, storyOffset)
        assertEquals(listOf("Page $t 2", "Page $t 1"), stories.value.map { it.title })
        // Without a mode there is nothing to list.
        loadSearchResults(false, null, loaded, isLoading, isLoadingMore, 1, charOffset, characters, hasMore, stories, storyOffset)
        // With a null mode, hasMore ends false, so no further page is asked for.
        assertFalse(hasMore.value)
    }

    // Selection affordability

    @Test fun sharedLinkTakesTheLanguagePrefixAndABlankTitleSharesTheLinkAlone() {
        // shareStory starts its activity from this one, and the started intent is read back from
        // it.
        val app = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val default = java.util.Locale.getDefault()
        fun share(tag: String, title: String): String? {
            // shareStory takes its language prefix from the default locale, so it is set before
            // each call; the finally block restores the original for later tests.
            java.util.Locale.setDefault(java.util.Locale.forLanguageTag(tag))
            StoryScreens.shareStory(app, com.obneren.mimel.core.models.domain.DreamStory(storyId = "s1", title = title, summary = "", uid = "a", category = emptyList()))
            @Suppress("DEPRECATION")
            return org.robolectric.Shadows.shadowOf(app).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
                .getStringExtra(android.content.Intent.EXTRA_TEXT)
        }
        try {
            // ja-JP gives the bare language ja, and the title T comes before the link on its own
            // line.
            assertEquals("T\nhttps://app-links.example/ja/story/s1", share("ja-JP", "T"))
            // zh-Hant-TW becomes zh-TW, and a title of only a space counts as blank, so the link
            // is shared alone.
            assertEquals("https://app-links.example/zh-TW/story/s1", share("zh-Hant-TW", " "))
            // zh-Hans, which has no region, becomes zh-CN.
            assertEquals("https://app-links.example/zh-CN/story/s1", share("zh-Hans", ""))
            // fr-FR gets no language segment at all.
            assertEquals("https://app-links.example/story/s1", share("fr-FR", ""))
        } finally {
            java.util.Locale.setDefault(default)
        }
    }

    @Test fun aStoryStartNeedsTenDropsOnceTheBalanceIsKnown() {
        // With balance null (an unknown balance), a story start counts as affordable.
        val none = CharacterSelectionUiState(false, null, null, null, null, null)
        assertTrue(none.canAffordStory)
        // 9 free drops are one short of ten.
        assertFalse(none.copy(balance = com.obneren.mimel.core.models.economy.DropBalance(points = 9)).canAffordStory)
        // 4 free plus 6 paid drops make exactly ten: free and paid points are summed, and ten is
        // enough.
        assertTrue(none.copy(balance = com.obneren.mimel.core.models.economy.DropBalance(points = 4, paidPoints = 6)).canAffordStory)
    }

    // Report errors

    @Test fun unreadableAttachmentStopsTheReportBeforeAnythingIsStored() {
        val t = StoryTestData.tag()
        StoryTestData.signIn("u-$t")
        val stage = mutableStateOf(DetailsStage.DetailsInput)
        val error = mutableStateOf<String?>(null)
        val loading = mutableStateOf(false)
        // The trailing () invokes the action as soon as it is built.
        DetailsScreenAction(
            RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.Main), "$t-r", "T", stage,
            mutableStateOf(ReportInput(ReportReason.Other)), mutableStateOf(""),
            mutableStateOf(listOf(Uri.parse("file:///no/such/picture.png"))), loading, error,
        )()
        // The action runs on a main-dispatcher coroutine, so the loop idles the main looper every
        // 20 ms until an error appears or ten seconds pass.
        val end = System.currentTimeMillis() + 10_000
        while (error.value == null && System.currentTimeMillis() < end) { StoryTestData.idle(); Thread.sleep(20) }
        assertEquals("Could not upload the attachment. Please try again.", error.value)
        // The stage stays on input and loading is cleared, so the form is left ready for another
        // try.
        assertEquals(DetailsStage.DetailsInput, stage.value)
        assertFalse(loading.value)
        // No report exists for this story id, which shows the failed upload stopped the report
        // before it was written.
        val reports = runBlocking { StoryTestData.db.collection("reports").whereEqualTo("storyId", "$t-r").get().await() }
        assertTrue(reports.documents.isEmpty())
    }

    @Test fun reportNeedsASignedInUser() {
        val error = mutableStateOf<String?>(null)
        val stage = mutableStateOf(DetailsStage.DetailsInput)
        DetailsScreenAction(
            RuntimeEnvironment.getApplication(), CoroutineScope(Dispatchers.Main), "s", "T", stage,
            mutableStateOf(ReportInput(ReportReason.Spam)), mutableStateOf(""), mutableStateOf(emptyList()),
            mutableStateOf(false), error,
        )()
        // Nothing idles the looper before these asserts, so the missing user is caught
        // synchronously, before any coroutine could run.
        assertEquals("Please sign in first.", error.value)
        assertEquals(DetailsStage.DetailsInput, stage.value)
    }
}
