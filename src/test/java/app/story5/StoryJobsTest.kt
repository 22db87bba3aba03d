package app.story5

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import app.ui.story2.StoryComposables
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
    @get:Rule val compose = createEmptyComposeRule()

    private fun show(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

    @After fun tearDown() = StoryTestData.signOut()

    @Test fun homeListsStoriesCharactersAndOpensSearch() {
        val t = StoryTestData.tag()
        StoryTestData.putStory("$t-a", "Home $t Alpha", playCount = 1000, characterName = "Ayla $t")
        StoryTestData.putStory("$t-x", "Home $t Adult", adult = true, playCount = 999)
        StoryTestData.signIn("u-$t")
        var searched: String? = null
        var opened: String? = null
        show {
            StoryComposables.MainScreen(
                onOpenStory = { opened = it }, onOpenCharacter = { _, _ -> }, onSearch = { searched = it },
                onOpenCategory = {}, onContinueStory = { _, _ -> }, onOpenStories = {}, onOpenReferral = {},
            )
        }
        compose.waitUntilAtLeastOneExists(hasText("Home $t Alpha"), 10_000)
        compose.onAllNodes(hasText("Home $t Alpha"))[0].performClick()
        assertEquals("$t-a", opened)
        compose.onNodeWithText("Ayla $t").assertExists()
        compose.onNodeWithText("Home $t Adult").assertDoesNotExist()
        compose.onNodeWithTag("home_search").performTextInput("dragon")
        compose.onNodeWithTag("home_search").performImeAction()
        assertEquals("dragon", searched)
    }
}
