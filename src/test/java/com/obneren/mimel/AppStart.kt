package com.obneren.mimel

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.obneren.mimel.app.MainActivity
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import com.obneren.mimel.core.models.enums.StoryVisibility
import com.obneren.mimel.core.models.game.GameCharacterLocation
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GamePlayer
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.Scene
import java.util.Date
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stub.mimelapi.MimelApiServer
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The start command (README "Start"): boots the real MimelApplication and MainActivity under Robolectric,
 * the app's host here, with the API server stand-in on a loopback port and the device online. Not a test (surefire runs it only
 * when named): `./build.sh test -Dtest=AppStart [-Dlink=<uri>] [-Duser=<name>]`. With -Duser, a stand-in
 * user of that name is signed in, has a profile, 50 drops and finished onboarding, a story with three
 * characters and a session of it with messages, and the developer setting points the API clients at the stand-in. Prints the texts on screen and writes
 * target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = MimelApiServer().start()
        try {
            System.getProperty("user")?.takeIf { it.isNotBlank() }?.let { signIn(it, server.baseUrl) }
            launch(System.getProperty("link")?.takeIf { it.isNotBlank() }).use { scenario ->
                compose.waitForIdle()
                settle()
                compose.waitForIdle()
                scenario.onActivity { activity ->
                    println("screenshot: " + screenshot(activity.window.decorView, "start").absolutePath)
                    // Dialogs (such as a story's password dialog) are windows of their own.
                    val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }
                    println("screen texts: " + (listOf(activity.window.decorView) + dialogs).flatMap { texts(it) })
                }
            }
        } finally {
            server.stop()
        }
    }

    companion object {
        /**
         * Starts MainActivity as the start command does, launched by [link] (a VIEW intent's URI) when
         * one is given: the device's network online first ([DeviceNetwork]). Robolectric makes an
         * Application for each test, but the lifecycle library's factory keeps the first one, which
         * MainViewModel would read its settings and open the store page from: it is dropped first.
         */
        fun launch(link: String? = null): ActivityScenario<MainActivity> {
            val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
                .apply { isAccessible = true }.set(null, null)
            DeviceNetwork.online()
            return ActivityScenario.launch(intent)
        }

        /** Signs a stand-in user in the way the app finds a returning, onboarded user. */
        fun signIn(name: String, apiBaseUrl: String) {
            val uid = "user-" + name.lowercase().filter { it.isLetterOrDigit() }
            val db = FirebaseFirestore.getInstance()
            db.collection("users").document(uid).set(mapOf("id" to uid, "displayName" to name, "favoriteGenres" to listOf("FANTASY")), SetOptions.merge())
            db.collection("userSettings").document(uid)
                .set(mapOf("customApiBaseUrl" to apiBaseUrl, "developer" to true, "points" to 50L), SetOptions.merge())
            ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("mimel_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("has_completed_onboarding", true).commit()
            seedStory(db, uid, name)
            FirebaseAuth.getInstance().signInForTest(uid, "$uid@localhost", name)
        }

        /**
         * A public story with three characters, its id "story-" + uid (the link mimel://story/<id> opens it), and the
         * user's session of it with messages, two of the characters in the scene.
         */
        private fun seedStory(db: FirebaseFirestore, uid: String, name: String) {
            val storyId = "story-$uid"
            fun character(id: String, who: String) = StoryCharacter(
                characterId = id, storyIds = listOf(storyId), name = who, displayName = who, gender = CharacterGender.Female,
                age = "24", role = CharacterRole.Romanceable, personality = "$who is calm and curious", speakingStyle = "soft",
                appearance = "tall", initialRomanceLevel = 10,
            )
            val story = DreamStory(
                storyId = storyId, title = "Harbor Lights", summary = "A night at the harbor market",
                introduction = "Lanterns sway over the harbor market.", uid = "author", category = listOf("romance"),
                visibility = StoryVisibility.Public,
                characters = listOf(character("c-aki", "Aki"), character("c-ren", "Ren"), character("c-yui", "Yui")),
            )
            db.collection("publicStories").document(storyId).set(story.toMap())
            val now = System.currentTimeMillis()
            val session = GameSession(
                sessionId = storyId, player = GamePlayer(name = name, userId = uid), story = story, lastInteractedCharacterId = "c-aki",
                currentScene = Scene(location = "Harbor market", description = "Stalls and lanterns by the water", plotline = "A first meeting"),
                romanceLevel = 20.0,
                messages = listOf(
                    GameMessage(character = "Aki", text = "You came after all.", timestamp = Date(now - 60_000), characterId = "c-aki", characterName = "Aki"),
                    GameMessage(character = name, text = "I wanted to see the lanterns.", timestamp = Date(now - 30_000), isUser = true),
                    GameMessage(character = "Ren", text = "They light them at dusk.", timestamp = Date(now), characterId = "c-ren", characterName = "Ren"),
                ),
                characterLocations = listOf(
                    GameCharacterLocation("c-aki", "Aki", "Harbor market", true),
                    GameCharacterLocation("c-ren", "Ren", "Harbor market", true),
                    GameCharacterLocation("c-yui", "Yui", "Lighthouse", false),
                ),
            )
            db.collection("users").document(uid).collection("gameSessions").document(storyId).set(session.toMap())
        }

        /** Lets coroutines on other threads and the main looper's work finish. */
        fun settle(rounds: Int = 20) = repeat(rounds) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
            Thread.sleep(30)
        }

        private fun root(v: View): ViewRootForTest? = when (v) {
            is ViewRootForTest -> v
            is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
            else -> null
        }

        private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

        /** The texts on screen, in the order the semantics tree holds them. */
        fun texts(decorView: View): List<String> = root(decorView)?.let { r ->
            all(r.semanticsOwner.unmergedRootSemanticsNode).flatMap { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    n.config.getOrNull(SemanticsProperties.EditableText)?.text.let { listOfNotNull(it) }
            }
        }.orEmpty()

        fun screenshot(decorView: View, name: String): File {
            val bitmap = Bitmap.createBitmap(decorView.width, decorView.height, Bitmap.Config.ARGB_8888)
            decorView.draw(Canvas(bitmap))
            val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            return file
        }
    }
}
