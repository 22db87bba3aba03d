/*
 * Checks followStory, which fills a story state from the user's own copy of a story document and
 * keeps following it until the returned handle is disposed. The listener and the story are shared
 * mutable states that each call overwrites. Snapshot callbacks arrive on the main looper, so each
 * step idles it before asserting.
 */
package app.story3

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import app.dream.CollectionName
import com.google.firebase.firestore.ListenerRegistration
import com.obneren.mimel.core.models.domain.DreamStory
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The editor's story follows its document (StoryScreen's DisposableEffect: followStory). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StoryFollowTest {
    /**
     * Signs a user in, and its db is the Firestore instance the stories are written to.
     */
    @get:Rule val writer = SignedInWriter()

    @Test
    fun theOwnCopyIsParsedAndFollowedUntilLeavingAndAMissingOneFallsBackToThePublicCopy() = runBlocking {
        val db = writer.db
        val listener = mutableStateOf<ListenerRegistration?>(null)
        val story = mutableStateOf<DreamStory?>(null)
        val own = db.collection("users").document(writer.uid).collection("stories").document("s-own")
        own.set(mapOf("title" to "Mine")).await()
        // The own copy lives under users/{uid}/stories. The call returns a handle whose dispose
        // stops the following.
        val leave = followStory(db, "s-own", writer.uid, listener, story)
        // The parsed story appears only after the main looper runs the snapshot callback.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("s-own", story.value?.storyId)
        own.update("title", "Renamed").await()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Renamed", story.value?.title)

        leave.dispose()
        // Disposing clears the shared listener state, and a later edit no longer reaches the
        // story.
        assertNull(listener.value)
        own.update("title", "Later").await()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Renamed", story.value?.title)

        db.collection(CollectionName.PUBLIC_STORIES).document("s-public").set(mapOf("title" to "Public")).await()
        // The user has no own copy of s-public, so the story comes from the public stories
        // collection instead.
        followStory(db, "s-public", writer.uid, listener, story)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Public", story.value?.title)
        // No story id follows nothing.
        followStory(db, " ", writer.uid, listener, story)
        assertNull(story.value)
    }
}
