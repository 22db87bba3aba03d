/*
 * Checks that the profile tab shows the stored name and updates it after the users document
 * changes behind it.
 */
package app.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import app.ui.screens.ProfileScreen
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Test

/** The profile follows the user's document live (the listener UserIdCollector sets). */
@OptIn(ExperimentalTestApi::class)
class ProfileLiveTest : ProfileFlowBase() {
    @Test
    fun profileFollowsTheUsersDocument() {
        signIn()
        // All six actions are no-ops; only the displayed name matters.
        activity.setContent { ProfileScreen({}, {}, {}, {}, {}, {}) }
        compose.onNodeWithText("Aki").assertExists()
        runBlocking { db.collection("users").document(uid).update("displayName", "Aki Sato").await() }
        // Allows up to 10 s for the listener to deliver the updated document.
        compose.waitUntilAtLeastOneExists(hasText("Aki Sato"), 10_000)
    }
}
