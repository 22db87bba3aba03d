/*
 * Runs the whole app through AppStart with a stub API server. Twice it opens settings from the
 * profile tab and confirms a destructive row: first sign-out, then account deletion. After each it
 * waits for onboarding and checks the auth and session state. The stub server is shared by both
 * rounds and stopped in finally.
 */
package app.profile

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.story2.UserSession
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.AppStart
import com.obneren.mimel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stub.mimelapi.MimelApiServer

/**
 * Through the root, as AppStart starts it with a signed-in user: settings opened from the profile
 * tab sign out, and (signed in again) delete the account; both times the root returns to onboarding.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class SignOutAndDeleteTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun text(id: Int) = context.getString(id)
    /**
     * True once at least one node shows the string.
     */
    private fun shows(id: Int) = compose.onAllNodesWithText(text(id)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Calls AppStart.settle(1) on each poll before checking, for up to 10 s.
     */
    private fun waitFor(id: Int) = compose.waitUntil(10_000) { AppStart.settle(1); shows(id) }

    /** Opens the app, then its settings from the profile tab, and confirms the [row]'s dialog. */
    private fun confirmInSettings(row: Int, then: () -> Unit) =
        AppStart.launch().use {
            waitFor(R.string.tab_profile)
            compose.onNodeWithText(text(R.string.tab_profile)).performClick()
            waitFor(R.string.profile_drop_balance)
            compose.onNodeWithContentDescription(text(R.string.app_settings_title)).performClick()
            waitFor(row)
            compose.onNodeWithText(text(row)).performScrollTo().performClick()
            // Both rows open a confirmation dialog, which the platform OK string confirms.
            compose.onNodeWithText(text(android.R.string.ok)).performClick()
            // The onboarding's first splash gives way to its pages.
            waitFor(R.string.onboarding_button_next)
            then()
        }

    @Test
    fun signingOutAndDeletingTheAccountReturnToOnboarding() {
        // The stub server stands in for the API. Each sign-in passes its base URL.
        val server = MimelApiServer().start()
        try {
            AppStart.signIn("Aki", server.baseUrl)
            // Kept before deletion, because the deletion request is looked up by this uid once the
            // user is gone.
            val uid = FirebaseAuth.getInstance().currentUser!!.uid
            confirmInSettings(R.string.sign_out) {
                assertNull(FirebaseAuth.getInstance().currentUser)
            }

            // Signing out cleared the user, so the deletion round signs in again.
            AppStart.signIn("Aki", server.baseUrl)
            confirmInSettings(R.string.t_profile_delete_account) {
                assertNull(FirebaseAuth.getInstance().currentUser)
                assertNull(UserSession.userProfile.value)
                // Exactly one deletion request document must exist for the old uid.
                val requests = FirebaseFirestore.getInstance().collection("deletedUsers").whereEqualTo("uid", uid).get().result
                assertEquals(1, requests.documents.size)
            }
        } finally {
            server.stop()
        }
    }
}
