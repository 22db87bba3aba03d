/*
 * Tests MimelApiClient and StoryApi against a MimelApiServer on a local port. They cover referral
 * codes, story and character generation, streamed message callbacks, suggestions and scenes, and
 * how refused or failing requests map to exceptions. Each test instance starts its own server and
 * uses a random uid, and tearDown signs out and stops the server. Every test that talks to the
 * server first calls signIn, which writes the user's settings document, signs in, and blocks until
 * MimelApiClient reports the new base URL. Without that last step, requests could go to an earlier
 * address. waitFor idles the main looper while polling, so callbacks posted there get to run.
 */
package app.story2

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.api.GenerateInitialSceneRequest
import com.obneren.mimel.core.models.api.GenerateScenesRequest
import com.obneren.mimel.core.models.api.GenerateSuggestionsRequest
import com.obneren.mimel.core.models.api.SendMessageRequest
import com.obneren.mimel.core.models.api.SendMessageResponse
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.mimelapi.MimelApiServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID

/**
 * MimelApiClient and StoryApi against the API stand-in, reached the way the app finds its server:
 * the signed-in user's userSettings/{uid}.customApiBaseUrl, read by the app's auth listener.
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * JUnit builds a new instance per test method, so this starts one server per test.
     */
    private val server = MimelApiServer().start()
    private val db = FirebaseFirestore.getInstance()
    /**
     * A random uid keeps documents from different tests apart in the shared Firestore instance.
     */
    private val uid = "u-" + UUID.randomUUID()

    @After
    fun tearDown() {
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    /**
     * Checks done every 10 ms and idles the main looper between checks; after 10 s it fails with
     * the given description, for example "timed out waiting for the done event".
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Signs [user] in with [drops] drops and the developer setting pointing at [baseUrl]. */
    private fun signIn(user: String = uid, drops: Int = 100, baseUrl: String = server.baseUrl) = runBlocking {
        // The settings are written before sign-in, so the listener's first read already sees the
        // base URL and the drop count stored as points.
        db.collection("userSettings").document(user).set(mapOf("customApiBaseUrl" to baseUrl, "points" to drops)).await()
        FirebaseAuth.getInstance().signInForTest(user, "$user@example.com", "Tester")
        waitFor("the settings listener") { MimelApiClient.getBaseUrl() == baseUrl }
    }

    private fun gameSession(id: String) = runBlocking {
        val story = mapOf("title" to "Harbour", "summary" to "A night at the harbour.",
            "characters" to listOf(mapOf("characterId" to "c1", "name" to "Mio", "personality" to "calm")))
        db.collection("users").document(uid).collection("gameSessions").document(id)
            .set(mapOf("sessionId" to id, "player" to mapOf("name" to "Ann"), "story" to story)).await()
    }

    @Test
    fun referralCodeStatusAndARefusedClaim() = runBlocking {
        signIn()
        // The !! fails the test if the server returns no code.
        val code = MimelApiClient.getReferralCode().code!!
        assertEquals("NOT_APPLIED", MimelApiClient.getReferralStatus().state)
        // The user claiming their own code is refused with a success flag of false, not an
        // exception.
        val own = MimelApiClient.claimReferral(code, "device-1")
        assertFalse(own.success)
        assertEquals("SELF_REFERRAL", own.reason)

        // A second user claims the first user's code; the claim succeeds and the second user's
        // status becomes PENDING.
        signIn(user = "u-" + UUID.randomUUID())
        assertTrue(MimelApiClient.claimReferral(code, "device-2").success)
        assertEquals("PENDING", MimelApiClient.getReferralStatus().state)
    }

    @Test
    fun storyAndCharacterAreGenerated() = runBlocking {
        signIn()
        val story = StoryApi.generateStory("a lighthouse keeper's secret", null)
        assertTrue(story.title.isNotBlank())
        assertTrue(story.characters.isNotEmpty())
        val character = StoryApi.generateCharacter("Rin", story.title, story.summary, story.category, story.tags,
            story.characters, null)
        assertEquals("Rin", character.name)
        assertTrue(character.personality.isNotBlank())
    }

    @Test
    fun messageStreamArrivesInOrderWithTheFinalResponse() {
        signIn()
        gameSession("s1")
        // The initial scene needs the game session document written just above.
        val scene = runBlocking { MimelApiClient.generateInitialScene(GenerateInitialSceneRequest("s1"), ChatActionHandler.V2) }
        assertTrue(scene.data!!.currentScene.location.isNotBlank())

        val events = mutableListOf<String>()
        var final: SendMessageResponse? = null
        runBlocking {
            MimelApiClient.sendMessage(SendMessageRequest("s1", "m1", "Hello Mio"),
                onStart = { events += "start" },
                onNarration = { key, text -> events += "narration:$key:$text" },
                onCue = { key, text -> events += "cue:$key:$text" },
                onDone = { events += "done"; final = it },
                onError = { fail("stream failed: $it") },
                apiVersion = ChatActionHandler.V2)
        }
        // The test does not assume onDone has run by the time sendMessage returns; it polls for
        // the final response.
        waitFor("the done event") { final != null }

        assertEquals("start", events.first())
        // The first event after start must be a cue keyed "narration".
        assertTrue(events[1].startsWith("cue:narration:"))
        assertEquals("done", events.last())
        val reply = final!!.gameResponse.responses.single()
        assertEquals("Mio", reply.character)
        // The narration deltas add up to the cue, which comes after them and before done.
        val deltas = events.filter { it.startsWith("narration:Mio:") }.joinToString("") { it.removePrefix("narration:Mio:") }
        assertEquals(reply.text, deltas)
        assertEquals("cue:Mio:${reply.text}", events[events.size - 2])
        assertEquals("Hello Mio", final!!.messages.first().text)

        // A fail event (an unknown session) reaches onError as a network error.
        var error: Throwable? = null
        runBlocking {
            // Positional callbacks: onStart, onNarration, onCue and onDone, all ignored here.
            MimelApiClient.sendMessage(SendMessageRequest("none", "m2", "Hi"), {}, { _, _ -> }, { _, _ -> }, {},
                onError = { error = it }, apiVersion = ChatActionHandler.V2)
        }
        waitFor("the fail event") { error != null }
        // The cast fails the test if the error is not an ApiException.
        assertEquals(ApiErrorCode.NETWORK_ERROR, (error as ApiException).code)
    }

    @Test
    fun suggestionsAndNextScenes() = runBlocking {
        signIn()
        gameSession("s2")
        val suggestions = MimelApiClient.generateSuggestions(GenerateSuggestionsRequest("s2")).data!!
        assertTrue(suggestions.suggestions.isNotEmpty())
        assertEquals(true, suggestions.dropInfo!!.isFreeUse)

        // generateScenes returns a Result, so an unknown session shows up as isFailure rather than
        // as a thrown exception.
        val scenes = MimelApiClient.generateScenes(GenerateScenesRequest("s2", "s2", null, false, null)).getOrThrow()
        assertTrue(scenes.suggestions.isNotEmpty())
        assertTrue(MimelApiClient.generateScenes(GenerateScenesRequest("none", "none", null, false, null)).isFailure)
    }

    @Test
    fun refusalsMapToTheirErrors() = runBlocking {
        // No user: refused before any request.
        try {
            // Nobody is signed in yet. fail() throws an AssertionError, which the ApiException
            // catch does not swallow.
            MimelApiClient.getReferralStatus(); fail()
        } catch (e: ApiException) {
            assertEquals(ApiErrorCode.UNAUTHORIZED, e.code)
        }
        // 402 from the stand-in: too few drops for a story.
        signIn(drops = 0)
        try {
            StoryApi.generateStory("anything", null); fail()
        } catch (e: InsufficientDropsException) {
            assertEquals(MimelApiServer.COSTS["story"], e.required)
        }
        // 401, 429 and 5xx from a server that answers only with a status.
        val statuses = ArrayDeque(listOf(401, 429, 503))
        // Port 0 lets the system pick a free port on the loopback address.
        val plain = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            // A length of -1 sends the status with no response body.
            createContext("/") { ex -> ex.sendResponseHeaders(statuses.removeFirst(), -1); ex.close() }
            start()
        }
        try {
            signIn(baseUrl = "http://localhost:${plain.address.port}")
            // The three calls must map 401 to UNAUTHORIZED, 429 to RATE_LIMITED and 503 to
            // SERVER_ERROR, in that order.
            for (expected in listOf(ApiErrorCode.UNAUTHORIZED, ApiErrorCode.RATE_LIMITED, ApiErrorCode.SERVER_ERROR)) {
                try {
                    MimelApiClient.getReferralStatus(); fail()
                } catch (e: ApiException) {
                    assertEquals(expected, e.code)
                }
            }
        } finally {
            // Runs even when an assertion fails, so the port is released.
            plain.stop(0)
        }
    }
}
