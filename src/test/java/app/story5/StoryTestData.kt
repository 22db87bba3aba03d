package app.story5

import android.os.Looper
import app.story2.UserSession
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.UserProfile
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.UUID

/** Stories and characters put into the Firestore stand-in, and a signed-in user, for the story tests. */
object StoryTestData {
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()

    /** A unique prefix, so the tests of one process never see each other's documents. */
    fun tag() = UUID.randomUUID().toString().take(8)

    fun character(id: String, name: String, storyId: String) = mapOf(
        "characterId" to id, "name" to name, "displayName" to name, "gender" to "female", "age" to "20",
        "role" to "romanceable", "personality" to "Kind", "speakingStyle" to "Soft", "appearance" to "Tall",
        "image" to "https://img.example/$id.png", "initialRomanceLevel" to 0, "storyIds" to listOf(storyId),
    )

    /** A public story with one character, in publicStories/{id}, and the character in characters/{id}. */
    fun putStory(
        id: String, title: String, adult: Boolean = false, playCount: Long = 0, characterName: String = "$title Hero",
        extra: Map<String, Any?> = emptyMap(), collection: String = "publicStories",
    ): String = runBlocking {
        val characterId = "$id-c"
        // The character is as popular as its story.
        val character = character(characterId, characterName, id) + ("playCount" to playCount)
        db.collection(collection).document(id).set(
            mapOf(
                "storyId" to id, "title" to title, "summary" to "About $title", "introduction" to "Intro of $title",
                "uid" to "author", "category" to listOf("fantasy"), "tags" to listOf("tag-$id"),
                "coverImageUrl" to "https://img.example/$id.png", "isAdultContent" to adult, "visibility" to "public",
                "playCount" to playCount, "createdAt" to Timestamp(Date()), "characters" to listOf(character),
                "characterIds" to listOf(characterId),
            ) + extra
        ).await()
        db.collection("characters").document(characterId).set(character).await()
        characterId
    }

    /** Signs a user in and publishes their profile; adult gives a confirmed adult age. */
    fun signIn(uid: String, adult: Boolean? = null): UserProfile {
        val profile = UserProfile(
            id = uid, displayName = "Tester", isAdult = adult == true,
            ageConfirmedAt = if (adult != null) Date() else null, birthYear = if (adult == true) 1990 else null,
        )
        runBlocking { db.collection("users").document(uid).set(profile.toMap()).await() }
        FirebaseAuth.getInstance().signInForTest(uid, "$uid@example.com", "Tester")
        UserSession.cacheDisplayName(profile)
        idle()
        return profile
    }

    fun signOut() {
        FirebaseAuth.getInstance().signOut()
        UserSession.cacheDisplayName(UserProfile())
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
