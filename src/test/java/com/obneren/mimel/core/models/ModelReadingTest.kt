/*
 * Feeds DreamStory, GameSession, GameMessage, UserProfile and Mission hand-built Firestore maps,
 * stored Firestore documents and API JSON, checking field mapping, defaults and the cases where a
 * reader returns null. storyMap is the shared story, also nested inside the session map.
 * Timestamps, ISO strings and epoch milliseconds are all compared with the one instant created,
 * 1_700_000_000_000 ms, which is 2023-11-14T22:13:20Z.
 */
package com.obneren.mimel.core.models

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.MissionType
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.enums.StoryVisibility
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameSession
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The models read Firestore maps and API JSON as the repositories and clients hand them over. */
@RunWith(RobolectricTestRunner::class)
class ModelReadingTest {
    private val created = Date(1_700_000_000_000)
    /**
     * The hash the readers must produce for a story whose plain accessPassword is "secret"; the
     * map and JSON readers must agree on it.
     */
    private val sha256OfSecret = "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411"

    /**
     * Extra pairs are added with +, so a key in extra replaces the base value; the characters list
     * holds a non-map "junk" entry that the reader must skip.
     */
    private fun storyMap(vararg extra: Pair<String, Any?>) = mapOf(
        "storyId" to "s1", "title" to "Night Train", "description" to "A ride", "createdAt" to Timestamp(created),
        "visibility" to "Public", "viewCount" to 3L, "characters" to listOf(mapOf("characterId" to "c1", "name" to "Rin"), "junk"),
    ) + extra

    @Test
    fun dreamStoryFromFirestoreMapAndJson() {
        val story = DreamStory.fromMap(storyMap("accessPassword" to "secret"))!!
        // The map's description is read into summary, and the Long 3L becomes the Int viewCount.
        assertEquals("A ride", story.summary)
        assertEquals(created, story.createdAt)
        assertEquals(StoryVisibility.Public, story.visibility)
        assertEquals(3, story.viewCount)
        assertEquals(listOf("Rin"), story.characters.map { it.name })
        // The plain password is not kept, only its hash.
        assertEquals(sha256OfSecret, story.accessPasswordHash)

        // JSON names the id "id" and the author "authorId", and gives createdAt as an ISO string
        // that must equal created.
        val json = JSONObject("""{"id":"s2","authorId":"u9","createdAt":"2023-11-14T22:13:20Z","accessPassword":"secret","tags":["a","b"]}""")
        val fromJson = DreamStory.fromJson(json)
        assertEquals("s2", fromJson.storyId)
        assertEquals("u9", fromJson.uid)
        assertEquals(created, fromJson.createdAt)
        assertEquals(listOf("a", "b"), fromJson.tags)
        assertEquals(story.accessPasswordHash, fromJson.accessPasswordHash)
    }

    @Test
    fun dreamStoryMissingIdOrBadDates() {
        // A map without a story id yields null unless a defaultStoryId is given, as in the next
        // line.
        assertNull(DreamStory.fromMap(mapOf("title" to "no id")))
        assertEquals("fallback", DreamStory.fromMap(mapOf("title" to "t"), defaultStoryId = "fallback")!!.storyId)
        val before = System.currentTimeMillis()
        val story = DreamStory.fromJson(JSONObject("""{"storyId":"s3","createdAt":"not a date"}"""))
        // An unreadable date falls back to a time not before the moment taken just before the
        // call.
        assertTrue(story.createdAt.time >= before)
        assertNull(story.accessPasswordHash)
    }

    @Test
    fun gameSessionFromStoredMap() {
        // The player's age comes as the Long 21L but is read as the string "21"; the message
        // without a character and the romance level "x" are dropped, and 12L becomes 12.0.
        val map = mapOf(
            "sessionId" to "s1", "player" to mapOf("name" to "Aki", "age" to 21L), "story" to storyMap(),
            "messages" to listOf(
                mapOf("id" to "m1", "character" to "Rin", "text" to "Hi", "timestamp" to Timestamp(created)),
                mapOf("text" to "no character"),
            ),
            "allRomanceLevels" to mapOf("c1" to 12L, "c2" to "x"), "lastUpdated" to Timestamp(created),
        )
        val session = GameSession.fromMap(map)!!
        assertEquals("21", session.player.age)
        assertEquals(listOf("m1"), session.messages.map { it.id })
        assertEquals(created, session.messages.single().timestamp)
        assertEquals(mapOf("c1" to 12.0), session.allRomanceLevels)
        assertEquals(created, session.lastUpdated)
        // A session missing its player, or with a story lacking an id, is not read at all.
        assertNull(GameSession.fromMap(map - "player"))
        assertNull(GameSession.fromMap(map + ("story" to mapOf("title" to "no id"))))
    }

    @Test
    fun gameMessageIdsAndTimestamps() {
        // With both _id and messageId present, _id wins; the timestamp is epoch milliseconds.
        val first = GameMessage.fromJson(JSONObject("""{"_id":"a","messageId":"b","character":"Rin","text":"Yo","timestamp":1700000000000}"""))
        assertEquals("a", first.id)
        assertEquals(created, first.timestamp)
        val iso = GameMessage.fromMap(mapOf("character" to "Rin", "text" to "Yo", "timestamp" to "2023-11-14T22:13:20.000Z"))!!
        assertEquals(created, iso.timestamp)
        // With no id given, a 32-character id is made; copy keeps it, so the id is stored on the
        // message rather than made again.
        assertEquals(32, iso.id.length)
        assertEquals(iso.id, iso.copy().id)
        assertNull(GameMessage.fromMap(mapOf("text" to "no character")))
    }

    @Test
    fun userProfileMapLeavesOutNullsAndBlanks() {
        // Null, " " and "" values are left out of the map; birthYear stays an Int.
        val map = UserProfile(id = "u1", displayName = "Aki", birthYear = 2000, offerwallSuid = " ", timeZone = "").toMap()
        assertEquals(2000, map["birthYear"])
        assertFalse(map.containsKey("profileImageUrl"))
        assertFalse(map.containsKey("offerwallSuid"))
        assertFalse(map.containsKey("timeZone"))
    }

    @Test
    fun missionFromDocumentNeedsCountsAndCapsProgress() {
        val missions = FirebaseFirestore.getInstance().collection("missions")
        // m1 has a count of 7 against a requirement of 5, so progress is capped at 1.0; m2 has no
        // requiredCount and must not be read.
        missions.document("m1").set(mapOf("type" to "view_story", "requiredCount" to 5L, "rewardDrops" to 2L, "currentCount" to 7L, "expiresAt" to Timestamp(created)))
        missions.document("m2").set(mapOf("type" to "view_story", "rewardDrops" to 2L))
        // The task's result is read straight away, without awaiting it.
        val mission = Mission.fromDocument(missions.document("m1").get().result)!!
        assertEquals(MissionType.VIEW_STORY, mission.type)
        assertEquals(1.0, mission.progress, 0.0)
        assertEquals(created, mission.expiresAt)
        assertNull(Mission.fromDocument(missions.document("m2").get().result))
    }
}
