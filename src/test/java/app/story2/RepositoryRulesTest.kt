/*
 * Checks the Firestore, Functions and Auth behaviour the story2 repositories depend on. It covers
 * merge versus overwrite writes, ordering and limits on queries, a settings listener picking up
 * later writes, all-or-nothing transactions, null results for missing documents, and callables
 * refused without a user. Each test uses a random uid and signs in only when the code under test
 * needs a user. tearDown removes AppConfig's settings listener, clears its user id and signs out,
 * so no listener or user carries over into the next test.
 */
package app.story2

import android.app.Application
import android.os.Looper
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctionsException
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.NotificationType
import com.obneren.mimel.core.models.domain.StoryReport
import com.obneren.mimel.core.models.enums.StoryVisibility
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.UUID

/**
 * The Firestore, Functions and network rules the story2 repositories follow, run over the stand-ins.
 * A plain Application: MimelApplication.onCreate needs Firebase Messaging, whose component is not
 * registered here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoryRulesTest {
    private val db = FirebaseFirestore.getInstance()
    private val uid = "u-" + UUID.randomUUID()

    /**
     * Only some tests call this; the rest run with no signed-in user.
     */
    private fun signIn() = FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")

    @After
    fun signOut() {
        // Removes the listener that UserIdCollector.emit may have started, before the user id it
        // was listening for is cleared.
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        FirebaseAuth.getInstance().signOut()
    }

    @Test
    fun profileSaveMergesIntoTheUserDocument() = runBlocking {
        // The fcmToken field is not part of the profile being saved; it must still be there
        // afterwards.
        db.collection("users").document(uid).set(mapOf("fcmToken" to "t1", "displayName" to "Old")).await()
        var result: Result<Unit>? = null
        UserSession.saveUserProfile(UserProfile(id = uid, displayName = "New")) { result = it }
        // The result callback is delivered through the main looper, so the looper is idled before
        // result is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(result!!.isSuccess)
        val data = db.collection("users").document(uid).get().await().data!!
        assertEquals("New", data["displayName"])
        assertEquals("t1", data["fcmToken"])
    }

    @Test
    fun reportSubmitOverwritesTheReportDocument() = runBlocking {
        signIn()
        val report = StoryReport(storyId = "s1", storyTitle = "T", reason = "spam", reporterUserId = uid)
        // The leftover field must be absent after submit, which shows the report document was
        // replaced rather than merged.
        db.collection("reports").document(report.id).set(mapOf("leftover" to 1)).await()
        StoryReportSubmitter.submitReport(report)

        val data = db.collection("reports").document(report.id).get().await().data!!
        assertFalse(data.containsKey("leftover"))
        assertEquals("pending", data["status"])
    }

    @Test
    fun publicStoriesComeNewestFirstUpToTheLimit() = runBlocking {
        signIn()
        // Date.UTC counts years from 1900, so 1903 becomes 3 and gives 1 Jan 1903 UTC.
        fun story(id: String, year: Int, visibility: StoryVisibility) = DreamStory(
            storyId = id, title = id, summary = "", uid = uid, category = emptyList(),
            createdAt = Date(Date.UTC(year - 1900, 0, 1, 0, 0, 0)), visibility = visibility,
        )
        // Saved out of date order. With a limit of 2, the query must return c (1903) and b (1902);
        // a (1901) falls past the limit and p is private.
        StoryRepository2.saveStory(story("$uid-c", 1903, StoryVisibility.Public))
        StoryRepository2.saveStory(story("$uid-a", 1901, StoryVisibility.Public))
        StoryRepository2.saveStory(story("$uid-p", 1900, StoryVisibility.Private))
        StoryRepository2.saveStory(story("$uid-b", 1902, StoryVisibility.Public))

        val ids = StoryRepository2.getPublicStories(2).map { it.storyId }
        assertEquals(listOf("$uid-c", "$uid-b"), ids)
    }

    @Test
    fun notificationsComeNewestFirstAndAtMostOneHundred() = runBlocking {
        val notifications = db.collection("users").document(uid).collection("notifications")
        // createdAt is 1_000_000 - i ms, so n0 is newest and n100 oldest; the 100-item limit must
        // drop n100.
        for (i in 0 until 101) {
            notifications.document("n$i").set(
                mapOf(
                    "type" to NotificationType.SYSTEM.firestoreValue, "title" to "t", "body" to "b",
                    "createdAt" to Timestamp(Date(1_000_000L - i)),
                )
            ).await()
        }
        val items = NotificationRepository.fetchNotifications(uid)

        assertEquals(100, items.size)
        assertEquals("n0", items.first().id)
        assertFalse(items.any { it.id == "n100" })
    }

    @Test
    fun settingsListenerSeesALaterWrite() = runBlocking {
        // No settings document exists yet, so the listener starts with a null value.
        UserIdCollector.emit(UserProfile(id = uid))
        assertNull(AppConfig.userSettings.value)

        db.collection("userSettings").document(uid)
            .set(mapOf("customApiBaseUrl" to "http://localhost:8123", "developer" to true)).await()

        // Both values are checked right after the awaited write, as seen through AppConfig's
        // listener.
        assertEquals("http://localhost:8123", AppConfig.customApiBaseUrl)
        assertTrue(AppConfig.userSettings.value!!.developer)
    }

    @Test
    fun offerwallTransactionWritesBothOrNeither() = runBlocking {
        db.collection("users").document(uid).set(mapOf("id" to uid)).await()
        // The returned id must appear on the user document as offerwallSuid and as an offerwalls
        // document pointing back to the user.
        val id = OfferwallCreator.createOfferwallId(uid, "wall")
        assertEquals(id, db.collection("users").document(uid).get().await().getString("offerwallSuid"))
        assertEquals(uid, db.collection("offerwalls").document(id).get().await().getString("userId"))

        val missingUser = "$uid-missing"
        // Any exception passes; what matters is that no offerwall document with this userId is
        // left behind.
        try {
            OfferwallCreator.createOfferwallId(missingUser, "wall")
            fail("a missing user document must abort the transaction")
        } catch (expected: Exception) {
        }
        val orphans = db.collection("offerwalls").whereEqualTo("userId", missingUser).get().await()
        assertTrue(orphans.documents.isEmpty())
    }

    @Test
    fun missingDocumentsReadAsNull() = runBlocking {
        signIn()
        // Each lookup of a missing document must return null instead of throwing.
        assertNull(StoryRepository2.getStory("no-such-story"))
        assertNull(GameSessionRepository.getSession("no-such-session"))
        assertNull(StoryRepository.fetchStory("no-such-story"))
    }

    @Test
    fun missionCallableWithoutUserFailsUnauthenticated() = runBlocking {
        FirebaseAuth.getInstance().signOut()
        try {
            MissionRepository.fetchMissions()
            fail("a callable needs a signed-in user")
        } catch (e: FirebaseFunctionsException) {
            // The callable is refused with UNAUTHENTICATED, raised as a
            // FirebaseFunctionsException.
            assertEquals(FirebaseFunctionsException.Code.UNAUTHENTICATED, e.code)
        }
    }
}
