package app.story4

import android.os.Looper
import app.story2.AppConfig
import app.story2.UserIdCollector
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.runBlocking
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.enums.StoryVisibility
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stub.mimelapi.MimelApiServer
import java.util.UUID

/**
 * A signed-in player, the API stand-in (reached the way the app does: userSettings/{uid}.customApiBaseUrl,
 * read by the settings listener) and a public story with its characters (two: Aki and Ren).
 */
class GameTestKit(drops: Int = 100, private val cast: List<String> = listOf("Aki", "Ren")) {
    val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    val uid = "u-" + UUID.randomUUID()
    val storyId = "s-" + UUID.randomUUID()
    val server = MimelApiServer().start()

    init {
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Mika")
        db.collection("users").document(uid).set(mapOf("displayName" to "Mika")).result
        db.collection("userSettings").document(uid).set(mapOf("customApiBaseUrl" to server.baseUrl, "points" to drops)).result
        runBlocking { UserIdCollector.emit(UserProfile(id = uid)) }
        db.collection("publicStories").document(storyId).set(story().toMap()).result
    }

    fun character(id: String, name: String) = StoryCharacter(
        characterId = id, name = name, displayName = name, gender = CharacterGender.Female, age = "24",
        role = CharacterRole.Romanceable, personality = "$name is calm and curious", speakingStyle = "soft",
        appearance = "tall", initialRomanceLevel = 10,
    )

    fun story() = DreamStory(
        storyId = storyId, title = "Harbor Lights", summary = "A night at the harbor market", uid = "author",
        category = listOf("romance"), visibility = StoryVisibility.Public,
        characters = cast.map { character("c-" + it.lowercase(), it) },
    )

    fun balance(): Int = (db.collection("userSettings").document(uid).get().result.data!!["points"] as Number).toInt()

    fun session(): Map<String, Any?>? = db.collection("users").document(uid).collection("gameSessions").document(storyId).get().result.data

    /** Opens the story with Aki in the view model and waits for the initial scene, shown and saved. */
    fun open(vm: StoryGameViewModel) {
        vm.loadStory(storyId, "c-aki")
        await("the initial scene") { vm.uiState.value.session?.currentScene != null && !vm.uiState.value.isLoading }
        // The scene is saved in the background; tests that change the stored session wait for it.
        await("the saved scene") { session()?.get("currentScene") != null }
    }

    fun close() {
        AppConfig.settingsListener?.remove()
        AppConfig.settingsListener = null
        AppConfig.listeningUserId = null
        AppConfig.customApiBaseUrl = null
        FirebaseAuth.getInstance().signOut()
        server.stop()
    }

    companion object {
        /** Runs the main looper (where the view model and the stream callbacks run) until done() or 10 s. */
        fun await(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                Thread.sleep(10)
            }
            fail("timed out waiting for $what")
        }

        /** Like await, but runs the main looper's tasks one at a time, so done() sees every step. */
        fun step(what: String, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            val looper = shadowOf(Looper.getMainLooper())
            while (System.currentTimeMillis() < end) {
                if (done()) return
                if (!looper.isIdle) looper.runOneTask() else Thread.sleep(5)
            }
            fail("timed out waiting for $what")
        }
    }
}
