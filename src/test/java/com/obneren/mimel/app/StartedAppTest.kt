/*
 * Runs the whole app as AppStart.launch starts it, with a user signed in by AppStart.signIn
 * against a MimelApiServer, and steers it by visible text. waitForText polls with
 * AppStart.settle(1) until a text appears, tap waits for a text and then clicks it, and balance
 * checks the store's drop-balance node for a number. JUnit builds a new instance per test, so each
 * test gets its own server, which tearDown stops after signing out. The tests cover the rewarded
 * ad, the purchased and free balance split, an invitation story's password, the missions tab and
 * an invite link opened while signed out.
 */
package com.obneren.mimel.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import app.dream.MainViewModel
import app.story2.AppConfig
import app.story2.MimelApiClient
import app.story5.StoryTestData
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.AppStart
import com.obneren.mimel.R
import com.obneren.mimel.core.models.referral.ReferralResultKind
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer

/** The app as README's start command starts it (AppStart.launch), with a signed-in stand-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class StartedAppTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<MimelApplication>()
    /**
     * Started when the instance is built, so the server is up before any test body signs in
     * against it.
     */
    private val server = MimelApiServer().start()

    @After fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing when nothing matches, so this
     * works inside polling loops.
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * waitUntil throws once 10 seconds pass without the text, which fails the test.
     */
    private fun waitForText(text: String) = compose.waitUntil(10_000) { AppStart.settle(1); shows(text) }

    /**
     * onNodeWithText needs exactly one match at the time of the call, so waiting first avoids
     * failing before the screen is composed.
     */
    private fun tap(text: String) {
        waitForText(text)
        compose.onNodeWithText(text).performClick()
    }

    /** The store's balance card shows [n] (its drop icon is labelled "Drop balance"). */
    private fun balance(n: Int) = compose.onAllNodes(hasContentDescription("Drop balance") and hasText("$n")).fetchSemanticsNodes().isNotEmpty()

    /**
     * The signed-in user starts with 50 drops; a finished ad must raise the balance to 51.
     */
    @Test
    fun theStoresAdGivesADrop() {
        AppStart.signIn("Aki", server.baseUrl)
        AppStart.launch().use {
            tap(app.getString(R.string.tab_store))
            compose.waitUntil(10_000) { AppStart.settle(1); balance(50) }
            // The first tap may meet the ad still loading; a finished ad gives one drop.
            var taps = 0
            // taps++ runs only while the balance is not 51, so there are at most four taps;
            // runCatching swallows each 3-second timeout so the loop goes on.
            while (!balance(51) && taps++ < 4) {
                compose.onNodeWithText(app.getString(R.string.store_watch_ad)).performClick()
                runCatching { compose.waitUntil(3_000) { AppStart.settle(1); balance(51) } }
            }
            // The final wait turns a balance that never reached 51 into a test failure.
            compose.waitUntil(10_000) { AppStart.settle(1); balance(51) }
        }
    }

    @Test
    fun theStoreShowsPurchasedAndFreeDropsAndItsChipOpensTheHistory() {
        AppStart.signIn("Aki", server.baseUrl)
        // merge adds paidPoints to the user's settings document without replacing its other
        // fields; 5 purchased plus the 50 free drops gives the 55 awaited below.
        FirebaseFirestore.getInstance().collection("userSettings").document("user-aki").set(mapOf("paidPoints" to 5L), SetOptions.merge())
        AppStart.launch().use {
            tap(app.getString(R.string.tab_store))
            compose.waitUntil(10_000) { AppStart.settle(1); balance(55) }
            // Both texts must belong to one node, so "5" is checked inside the Purchased entry and
            // not anywhere on the screen.
            compose.onNode(hasText("Purchased") and hasText("5")).assertExists()
            compose.onNode(hasText("Free") and hasText("50")).assertExists()
            tap("History")
            waitForText("Drop balance: 55")
        }
    }

    @Test
    fun anInvitationStoryByItsLinkAsksItsPasswordThenShowsItsDetail() {
        val id = "inv-" + StoryTestData.tag()
        // The story goes into invitationStories with invitation visibility and the password
        // "moon".
        StoryTestData.putStory(id, "Moon Gate", collection = "invitationStories",
            extra = mapOf("visibility" to "invitation", "accessPassword" to "moon"))
        AppStart.signIn("Aki", server.baseUrl)
        AppStart.launch("mimel://story/$id").use {
            waitForText(app.getString(R.string.ok))
            // The password field is the node with a set-text action; "sun" is wrong, so the
            // invalid-password notice must appear.
            compose.onNode(hasSetTextAction()).performTextInput("sun")
            tap(app.getString(R.string.ok))
            waitForText(app.getString(R.string.invalid_password))
            // The space a keyboard leaves after a word is not part of the password.
            compose.onNode(hasSetTextAction()).performTextReplacement("moon ")
            tap(app.getString(R.string.ok))
            waitForText(app.getString(R.string.password_unlocked))
            // The OK of the "Unlocked" notice, over the password dialog's own.
            compose.onNode(hasText(app.getString(R.string.ok)) and
                hasAnyAncestor(hasAnyDescendant(hasText(app.getString(R.string.password_unlocked))))).performClick()
            // The title and the start button mark the story's detail screen.
            waitForText("Moon Gate")
            waitForText(app.getString(R.string.start_story))
        }
    }

    @Test
    fun theMissionsTabShowsTheMissionsTitles() {
        AppStart.signIn("Aki", server.baseUrl)
        AppStart.launch().use {
            tap(app.getString(R.string.tab_store))
            tap(app.getString(R.string.store_tab_missions))
            // The missions tab lists a mission titled "Daily login".
            waitForText("Daily login")
        }
    }

    @Test
    fun anInviteLinkWhileSignedOutAsksForSignInThenClaimsTheCode() {
        // runBlocking because getReferralCode suspends; the inviter signs in, the client is
        // pointed at this server, and signing out afterwards makes the launch start signed out.
        val code = runBlocking {
            AppStart.signIn("Inviter", server.baseUrl)
            AppConfig.customApiBaseUrl = server.baseUrl
            // code!! fails the test if the server returns no code.
            MimelApiClient.getReferralCode().code!!.also { FirebaseAuth.getInstance().signOut() }
        }
        AppStart.launch("mimel://i/$code").use { scenario ->
            waitForText(app.getString(R.string.referral_code_needs_login))
            // Once signed in, the kept code is claimed.
            AppStart.signIn("Aki", server.baseUrl)
            // Polls the view model's referralStatus through onActivity until it equals
            // AppliedPending(0, 5), which shows the kept code was claimed after sign-in.
            compose.waitUntil(10_000) {
                AppStart.settle(1)
                var status: ReferralResultKind? = null
                scenario.onActivity { status = ViewModelProvider(it)[MainViewModel::class.java].state.value.referralStatus }
                status == ReferralResultKind.AppliedPending(0, 5)
            }
        }
    }
}
