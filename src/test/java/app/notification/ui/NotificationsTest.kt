/*
 * Drives the notifications sheet under Robolectric against Firestore documents at
 * users/<uid>/notifications, and checks the day grouping on its own. The UI tests that sign in
 * seed documents with put, host the sheet in a bare ComponentActivity through show, and wait on
 * "unread:<id>" semantics tags. They then read the stored isRead field back with isRead, so both
 * the screen and the Firestore write are checked. Teardown closes the scenario and signs out, so
 * each test starts signed out.
 */
package app.notification.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import android.content.ComponentName
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.ui.story2.StoryComposables
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.NotificationItem
import com.obneren.mimel.core.models.domain.NotificationType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    /**
     * An empty rule, because show launches the activity itself; the rule is only used to find
     * nodes, click them and wait.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private val db = FirebaseFirestore.getInstance()
    /**
     * A new uid for each test instance keeps this test's notification documents apart from
     * documents that other tests wrote.
     */
    private val uid = "u-" + UUID.randomUUID()
    /**
     * A getter, so the collection reference is rebuilt on each use; the path depends only on the
     * uid, not on the sign-in state.
     */
    private val notifications get() = db.collection("users").document(uid).collection("notifications")

    @After fun signOut() {
        // Null when show was never called. The scenario is closed before sign-out.
        scenario?.close()
        FirebaseAuth.getInstance().signOut()
    }

    /** A plain ComponentActivity (the manifest has none) showing [content]. */
    private fun show(content: @Composable () -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        // Registers ComponentActivity with Robolectric's package manager so that
        // ActivityScenario.launch can resolve it; a second registration is skipped.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent(content = content) }
    }

    /**
     * Blocks until the write completes, so the sheet's first read already finds the document; read
     * defaults to false, so the row carries an unread tag.
     */
    private fun put(id: String, title: String, createdAt: Date, read: Boolean = false) = runBlocking {
        notifications.document(id).set(
            mapOf("type" to NotificationType.SYSTEM.firestoreValue, "title" to title, "body" to "body of $title",
                "isRead" to read, "createdAt" to Timestamp(createdAt))
        ).await()
    }

    /**
     * Reads isRead straight from Firestore. The cast gives null when the document or the field is
     * missing.
     */
    private fun isRead(id: String) = runBlocking { notifications.document(id).get().await().data?.get("isRead") as Boolean? }

    @Test
    fun twoNotificationsShowAndATapMarksOneRead() {
        // Signed in before the sheet is shown, so that it loads this uid's notifications.
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        // One minute apart and both dated now, so the sheet is expected to put both under a single
        // "Today" header.
        put("a", "First news", Date(System.currentTimeMillis() - 60_000))
        put("b", "Second news", Date())
        show { StoryComposables.showNotificationsSheet {} }

        // b's unread tag shows that the list has loaded; the unmerged tree is searched so that a
        // tag inside a merged row is still found.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("unread:b", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("First news").assertExists()
        compose.onNodeWithText("Second news").assertExists()
        compose.onNodeWithText("Today").assertExists()
        // Tapping the row is what marks a as read.
        compose.onNodeWithText("First news").performClick()

        // The wait ends when a's unread tag disappears, then b's tag and both stored fields are
        // checked, so only the tapped one changed.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("unread:a", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("unread:b", useUnmergedTree = true).assertExists()
        assertEquals(true, isRead("a"))
        assertEquals(false, isRead("b"))
    }

    @Test
    fun markAllReadWritesEveryUnreadOne() {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        // a is already read and dated at the epoch, so mark-all must leave it true while it writes
        // b and c.
        put("a", "Old", Date(0), read = true)
        put("b", "New", Date())
        put("c", "Newer", Date())
        show { StoryComposables.showNotificationsSheet {} }
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("unread:c", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Mark all read").performClick()

        // c's tag marked the load; b's tag disappearing marks that mark-all has reached the
        // screen.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("unread:b", useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf(true, true, true), listOf("a", "b", "c").map { isRead(it) })
    }

    @Test
    fun signedOutTheListEndsLoadingEmpty() {
        // No sign-in here: the sheet must still leave its loading state and show the empty text.
        show { StoryComposables.showNotificationsSheet {} }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("No notifications yet").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun daysGroupNewestFirst() {
        // Milliseconds in a day: 24 × 60 × 60 × 1000.
        val day = 86_400_000L
        // One second past today's midnight, so now + 5 stays today and now − day falls one
        // calendar day back.
        val now = startOfDay(Date()).time + 1_000
        fun item(id: String, at: Long) = NotificationItem(id, NotificationType.SYSTEM, id, "", createdAt = Date(at))
        // The input is deliberately out of order, so the expected result checks that groupByDay
        // sorts.
        val groups = groupByDay(listOf(item("today2", now + 5), item("today1", now), item("older", now - 3 * day),
            item("yesterday", now - day)))

        // Days run newest first, and so do items within a day: today2 at now + 5 comes before
        // today1 at now.
        assertEquals(listOf(listOf("today2", "today1"), listOf("yesterday"), listOf("older")),
            groups.map { (_, items) -> items.map { it.id } })
        // Each group's key is the start of its day, so group 1's key is the midnight that begins
        // yesterday.
        assertEquals(startOfDay(Date(now - day)), groups[1].first)
    }
}
