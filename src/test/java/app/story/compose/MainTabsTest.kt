/*
 * Drives MainActivity on a 400x800dp screen with a signed-in user and a running MimelApiServer,
 * then checks that tapping the Stories tab leaves the home route. The RuleChain makes the setup
 * rule wrap the compose rule. Sign-in, the server and the online network state are therefore in
 * place before the activity launches, and sign-out and server shutdown happen only after it
 * closes. The test reads the selected tab back from MainViewModel, so the check covers both the
 * screen and the state behind it.
 */
package app.story.compose

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.dream.MainTab
import app.dream.MainViewModel
import com.google.firebase.auth.FirebaseAuth
import com.obneren.mimel.AppStart
import com.obneren.mimel.DeviceNetwork
import com.obneren.mimel.app.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MainTabsTest {
    private val server = MimelApiServer()
    /**
     * Not annotated as a rule on its own; it runs only through the chain below, which is what
     * orders it after the sign-in.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    // A signed-in, onboarded user before the activity starts.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // The server is started here, so each test gets a fresh one at the base URL the user
            // is signed in with.
            AppStart.signIn("Aki", server.start().baseUrl)
            DeviceNetwork.online()
        }
        override fun after() {
            FirebaseAuth.getInstance().signOut()
            server.stop()
        }
    }).around(compose)

    /**
     * Compose idles once before and once after AppStart.settle, so any recomposition that settling
     * triggers is finished before a test asserts.
     */
    private fun settle() {
        compose.waitForIdle()
        AppStart.settle()
        compose.waitForIdle()
    }

    @Test
    fun tappingTheStoriesTabOpensTheStoriesRoute() {
        settle()
        compose.onNodeWithText("Search").assertExists()
        // The tab, not the home section of the same name.
        compose.onNode(hasText("Stories") and hasClickAction()).performClick()
        settle()
        // The home route's search field is gone, and the tab the scaffold reads back from the new
        // route ("stories") reaches the root.
        compose.onNodeWithText("Search").assertDoesNotExist()
        // The view model is taken from the activity's ViewModelStore.
        assertEquals(MainTab.Stories, ViewModelProvider(compose.activity)[MainViewModel::class.java].state.value.selectedTab)
    }
}
