/*
 * Runs a whole first launch through AppStart with a local MimelApiServer, from the splash through
 * the answers, legal links and Google sign-up to the home tab. Steps are tapped by their localized
 * strings. An auth-state listener writes the server's base URL into a new user's userSettings
 * document as soon as a user exists, so later API calls reach the local server. Afterwards the
 * test checks the users document, the onboarding preference flag, that UserSession reloads an
 * equal profile, and the onboarding analytics lines that Robolectric logged. The server is stopped
 * in finally, even when an assertion fails.
 */
package app.onboarding

import android.app.Activity
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.story2.UserSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.AppStart
import com.obneren.mimel.R
import com.obneren.mimel.core.models.GenreId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stub.mimelapi.MimelApiServer

/**
 * A fresh install through the root, started as AppStart starts it without a user: the whole
 * onboarding with a Google sign-up, until the home tab shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class FreshInstallTest {
    /**
     * An empty rule, because AppStart.launch creates the activity; the rule only finds and drives
     * nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = FirebaseFirestore.getInstance()

    /**
     * Taps the first of the nodes that show this string, so a string that appears more than once
     * does not fail the lookup.
     */
    private fun tap(id: Int) = compose.onAllNodesWithText(context.getString(id)).onFirst().performClick()
    /**
     * Returns true or false without throwing, so it can serve as a waitUntil condition.
     */
    private fun shows(id: Int) = compose.onAllNodesWithText(context.getString(id)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun onboardingFromAFreshInstallReachesTheHomeTab() {
        // Started before launch, so the base URL exists when the listener runs.
        val server = MimelApiServer().start()
        // The developer setting of whoever signs up points the API clients at the stand-in.
        FirebaseAuth.getInstance().addAuthStateListener { auth ->
            auth.currentUser?.let { db.collection("userSettings").document(it.uid).set(mapOf("customApiBaseUrl" to server.baseUrl), SetOptions.merge()) }
        }
        try {
            // use closes the scenario when the block ends, also after a failed assertion.
            AppStart.launch().use { scenario ->
                // The first-open splash advances by itself after three seconds.
                compose.waitUntil(10_000) { AppStart.settle(1); shows(R.string.onboarding_button_next) }
                // Three Next taps, after the first Next has appeared, reach the gender step.
                repeat(3) { tap(R.string.onboarding_button_next) }
                // Only the first gender pick is logged.
                tap(R.string.common_male)
                // Replaces the male pick, so the stored gender at the end is "female", while
                // gender_selected is still expected only once.
                tap(R.string.common_female)
                // Stored as attractedTo "men".
                tap(R.string.onboarding_pref_men)
                // Opens the birth-year picker; confirming it unchanged gives the birthYear 2000
                // checked below.
                tap(R.string.onboarding_birth_year_label)
                // The picker opens on 2000.
                compose.onNodeWithText(context.getString(android.R.string.ok)).performClick()
                tap(R.string.onboarding_button_next)
                // The name step's only text field is found by its set-text action.
                compose.onNode(hasSetTextAction()).performTextInput("Aki")
                tap(R.string.onboarding_button_next)
                // A chosen genre shows its sub-tags, which are picked by their text.
                assertFalse(shows(R.string.genre_kw_sweet))
                tap(R.string.genre_ROMANCE_COMEDY)
                // The sub-tag is stored as its localized text, not as an id, as the favoriteGenres
                // check below expects.
                tap(R.string.genre_kw_sweet)
                tap(R.string.genre_BL)
                tap(R.string.onboarding_button_finish)
                // The legal dialog opens the terms in the browser and closes.
                tap(R.string.legal_links_title)
                tap(R.string.terms_of_service)
                lateinit var activity: Activity
                scenario.onActivity { activity = it }
                // The terms link is seen as the next activity started, with the page address as
                // its data.
                assertEquals("https://app.example/terms-of-use", shadowOf(activity).nextStartedActivity.dataString)
                tap(R.string.sign_in_with_google)
                // The Google account chooser of the stand-in answers with the account the intent names.
                val request = shadowOf(activity).nextStartedActivityForResult
                // The chooser's result is fed back with the request intent as its data, so the
                // account that the intent names signs in.
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent)
                // Each poll calls AppStart.settle(1) before it looks for the home tab label.
                compose.waitUntil(10_000) { AppStart.settle(1); shows(R.string.tab_home) }

                val uid = FirebaseAuth.getInstance().currentUser!!.uid
                // Task.result throws if the read has not finished, so this relies on the work that
                // the wait above let run.
                val stored = db.collection("users").document(uid).get().result.data!!
                assertEquals("Aki", stored["displayName"])
                // Read through Number, since the stored value need not be an Int.
                assertEquals(2000, (stored["birthYear"] as Number).toInt())
                // A birth year of 2000 is old enough for the adult flag.
                assertEquals(true, stored["isAdult"])
                assertNotNull(stored["ageConfirmedAt"])
                assertEquals("female", stored["gender"])
                assertEquals("men", stored["attractedTo"])
                // Genres are stored as the ids' raw values, plus the keyword's text; compared as a
                // set, so order does not matter.
                assertEquals(setOf(GenreId.RomanceComedy.rawValue, GenreId.Bl.rawValue, context.getString(R.string.genre_kw_sweet)), (stored["favoriteGenres"] as List<*>).toSet())
                assertTrue(context.getSharedPreferences("mimel_prefs", Context.MODE_PRIVATE).getBoolean("has_completed_onboarding", false))
                // What was saved reads back whole.
                val saved = UserSession.userProfile.value
                assertEquals("Aki", saved?.displayName)
                var loaded: Any? = null
                // The callback receives the loaded profile; settle(2) lets the load finish before
                // the comparison.
                UserSession.load(uid, false) { loaded = it }
                AppStart.settle(2)
                assertEquals(saved, loaded)
                // Every message that Robolectric captured under the FirebaseAnalytics tag.
                val screens = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg }
                listOf("first_open", "splash_1", "splash_3", "gender_preference", "user_name", "genre_selection", "sign_up", "checking_user")
                    .forEach { step -> assertTrue(step, screens.any { "onboarding_$step" in it }) }
                listOf("gender_selected", "romantic_selected", "genre_selected", "name_completed")
                    .forEach { pick -> assertEquals(pick, 1, screens.count { it == "onboarding_$pick {}" }) }
            }
        } finally {
            // Stops the server whether the test passed or threw.
            server.stop()
        }
    }
}
