/*
 * Text and image maker for MimelApiServer (the stand-in for the app's AI story server). Nothing here is
 * canned: every story, character, scene, reply, suggestion and image is put together from the words of
 * the request (and the stored story) with small word pools picked by a hash of those words.
 */
package stub.mimelapi

import org.json.JSONArray
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Base64
import java.util.Locale
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

internal object StoryWriter {
    private val stop = setOf("the", "and", "with", "for", "that", "this", "from", "into", "about", "what", "when",
        "where", "who", "you", "your", "are", "was", "were", "have", "has", "had", "will", "would", "can", "not", "two", "one",
        "his", "her", "they", "their", "them", "she", "him", "its", "our", "but", "all", "just", "very", "there", "here")
    private val traits = listOf("gentle", "stubborn", "cheerful", "mysterious", "earnest", "playful", "proud", "shy", "clever", "reckless")
    private val jobs = listOf("librarian", "knight", "student", "detective", "chef", "healer", "merchant", "musician", "pilot", "scholar")
    private val styles = listOf("speaks softly and politely", "talks fast and teases", "answers in short, blunt sentences",
        "speaks formally, with old-fashioned words", "chats warmly and laughs often")
    private val looks = listOf("silver hair and grey eyes", "short black hair and a scarf", "long red hair tied back",
        "messy brown hair and glasses", "golden eyes and a long coat")
    private val loves = listOf("slow and devoted", "teasing, then sincere", "quietly protective", "shy but honest")
    private val syllables = listOf("ka", "ren", "mi", "sa", "to", "ra", "yu", "ki", "no", "ha", "ru", "el", "ian", "lu", "na", "ve", "sho", "ai")
    private val places = listOf("courtyard", "library", "harbor", "rooftop", "station", "garden", "workshop", "tavern")
    private val genres = listOf("romance_comedy", "love_triangle", "isekai", "school", "fantasy", "revenge", "mystery", "special_ability")
    private val times = listOf("morning", "noon", "evening", "night")
    private val weathers = listOf("clear", "rainy", "windy", "snowy", "foggy")
    private val seasons = listOf("spring", "summer", "autumn", "winter")
    private val moods = listOf("tense", "warm", "playful", "melancholic", "hopeful")

    // ---- words and picks ----
    fun seed(vararg parts: Any?): Int =
        MessageDigest.getInstance("SHA-256").digest(parts.joinToString("|").toByteArray()).let { ByteBuffer.wrap(it).int and 0x7fffffff }

    fun <T> pick(list: List<T>, seed: Int, salt: Int = 0): T = list[(seed / (salt * 7 + 1) + salt) % list.size]

    /** Content words of a text, longest first (no split for scripts without spaces: they come back as phrases). */
    fun words(text: String?): List<String> = (text ?: "").split(Regex("[^\\p{L}\\p{N}]+"))
        .map { it.lowercase(Locale.ROOT).take(12) }.filter { it.length >= 3 && it !in stop }.distinct().sortedByDescending { it.length }

    fun cap(s: String) = s.replaceFirstChar { it.titlecase(Locale.ROOT) }
    fun excerpt(s: String, n: Int) = s.trim().replace(Regex("\\s+"), " ").let { if (it.length <= n) it else it.take(n - 1) + "…" }
    private fun firstSentence(s: String) = s.trim().split(Regex("(?<=[.!?。！？])\\s*")).firstOrNull { it.isNotBlank() } ?: s
    fun name(seed: Int) = cap(pick(syllables, seed) + pick(syllables, seed, 1) + pick(syllables, seed, 2).take(2))
    fun obj(vararg pairs: Pair<String, Any?>) = JSONObject().apply { pairs.forEach { (k, v) -> if (v != null) put(k, v) } }
    fun arr(items: Iterable<Any?>) = JSONArray().apply { items.forEach { put(it) } }

    // ---- stories and characters ----
    /** generate-story: title, summary, categories, tags and three characters from the theme's words. */
    fun story(theme: String, outline: String?): JSONObject {
        val kw = words("$theme ${outline ?: ""}").ifEmpty { listOf("dream") }
        val s = seed(theme, outline)
        val names = (0 until 3).map { name(seed(theme, it)) }.distinct()
        val title = if (kw.size >= 2) "The ${cap(kw[0])} and the ${cap(kw[1])}" else "The ${cap(kw[0])} ${cap(pick(places, s))}"
        val roles = listOf("romanceable", "supporting", "villain")
        val chars = names.mapIndexed { i, n ->
            character(n, if (i % 2 == s % 2) "female" else "male", roles[i], null, kw.drop(i) + kw, title).put("initialRomanceLevel", 5 + seed(n) % 20)
        }
        val summary = "${excerpt(theme, 120)}. ${names[0]} is caught up in ${kw[0]}" +
            (if (names.size > 1) ", with ${names[1]} close by" else "") +
            (if (names.size > 2) " and ${names[2]} standing in the way" else "") + "." +
            (outline?.takeIf { it.isNotBlank() }?.let { " ${excerpt(it, 120)}." } ?: "")
        val cats = genres.filter { g -> g.split('_').any { p -> kw.any { it.startsWith(p) } } }.ifEmpty { listOf(pick(genres, s)) }
        return obj("title" to title, "summary" to summary, "introduction" to firstSentence(summary), "categories" to arr(cats),
            "tags" to arr(kw.take(5)), "characters" to arr(chars))
    }

    /** One character; [given] (currentCharacterData) keeps every non-blank field it has. */
    fun character(name: String, gender: String, role: String, given: JSONObject?, kw: List<String>, title: String?): JSONObject {
        val s = seed(name, title, kw)
        val k = kw.firstOrNull() ?: name.lowercase(Locale.ROOT)
        val t1 = pick(traits, s); val t2 = pick(traits - t1, s, 1); val job = pick(jobs, s)
        val other = pick(kw.drop(1).ifEmpty { listOf(k) }, s)
        val relation = when (role) {
            "romanceable" -> "someone the protagonist keeps running into because of $k"
            "villain" -> "a rival who wants $k for themselves"
            else -> "a trusted friend who knows about $k"
        }
        val made = obj("name" to name, "gender" to gender, "age" to (17 + s % 15).toString(), "role" to role,
            "personality" to "$t1 and $t2, drawn to $k", "appearance" to pick(looks, s), "speakingStyle" to pick(styles, s),
            "occupation" to job, "relationshipWithProtagonist" to relation,
            "backstory" to "$name grew up as a $job where $k shaped everything${title?.let { " in \"$it\"" } ?: ""}.",
            "romanceStyle" to pick(loves, s), "skills" to arr(listOf("${cap(k)} lore", "$job work")),
            "dislikes" to arr(listOf("being lied to about $other")),
            "exampleDialogues" to arr(listOf("Have you heard the news about $k?", "I'm $name. Don't tell anyone about $other.")))
        given?.keys()?.forEach { key ->
            val v = given.opt(key)
            if ((v is String && v.isNotBlank()) || (v is JSONArray && v.length() > 0)) made.put(key, v)
        }
        return made
    }

    // ---- scenes ----
    /** InitialSceneData JSON {scene, initialSetup, messages, characterLocations} from a story's words and cast. */
    fun scene(title: String, summary: String, chars: List<JSONObject>, sceneText: String?, player: String): JSONObject {
        val kw = words("$sceneText $summary $title").ifEmpty { listOf("story") }
        val s = seed(title, summary, sceneText)
        val location = "the ${cap(kw[0])} ${pick(places, s)}"
        val description = sceneText?.takeIf { it.isNotBlank() } ?: summary.ifBlank { "A quiet place in \"$title\"." }
        val names = chars.map { it.optString("name") }.filter { it.isNotBlank() }
        val now = System.currentTimeMillis()
        val messages = listOf(obj("id" to "scene-$s-0", "character" to "narration", "text" to excerpt(description, 400),
            "timestamp" to now, "isUser" to false, "messageType" to "narration")) +
            chars.mapIndexed { i, c ->
                val n = c.optString("name")
                obj("id" to "scene-$s-${i + 1}", "character" to n, "characterName" to n, "characterId" to c.optString("characterId", null),
                    "text" to "$player, you came to $location? ${pick(listOf("I was waiting for you.", "Tell me about ${pick(kw, seed(n))}.",
                        "Stay close, something about ${pick(kw, seed(n))} feels wrong."), seed(n, s))}",
                    "timestamp" to now + i + 1, "isUser" to false)
            }
        val setup = obj("location" to location, "locationDescription" to excerpt(description, 160), "timeOfDay" to pick(times, s),
            "weather" to pick(weathers, s, 1), "season" to pick(seasons, s, 2), "atmosphere" to pick(moods, s, 3),
            "characterInitialState" to (if (names.isEmpty()) "No one is here yet." else "${names.joinToString(", ")} wait at $location."),
            "playerSituation" to "$player arrives at $location.", "potentialEvents" to arr(kw.take(3).map { "Something about $it comes to light" }),
            "narrativeHook" to firstSentence(summary.ifBlank { description }), "mood" to pick(moods, s, 3))
        return obj("scene" to obj("id" to "scene-$s", "location" to location, "description" to excerpt(description, 400),
            "plotline" to "$title: ${firstSentence(summary.ifBlank { description })}"), "initialSetup" to setup,
            "messages" to arr(messages), "characterLocations" to arr(chars.map { c ->
                obj("characterId" to c.optString("characterId"), "character" to c.optString("name"), "location" to location,
                    "isPresent" to true, "reason" to "${c.optString("name")} is part of the opening of \"$title\"")
            }))
    }

    /** One character's answer to the player's words, by name. */
    fun reply(c: JSONObject, player: String, said: String, location: String): String {
        val n = c.optString("name")
        val k = words(said).firstOrNull() ?: words(location).firstOrNull() ?: "this"
        val trait = words(c.optString("personality")).lastOrNull { it in traits } ?: pick(traits, seed(n))
        return "$player, you said \"${excerpt(said, 60)}\". " + pick(listOf("As someone $trait, I can't stop thinking about $k.",
            "Then let's talk about $k, here at $location.", "I didn't expect you to bring up $k so soon.",
            "If it's about $k, you can count on me, $player."), seed(n, said))
    }

    /** Reply ideas for the player from the last thing a character said. */
    fun suggestions(lastSpeaker: String?, lastText: String?, player: String): List<String> {
        val kw = words(lastText).ifEmpty { listOf("that") }
        val who = lastSpeaker ?: "everyone"
        return listOf("Tell me more about ${kw[0]}, $who.", "Why does ${pick(kw, seed(lastText), 1)} matter so much to you?",
            "$player smiles at $who and changes the subject.")
    }

    /** Next-scene ideas from the current scene and cast, none of them in [previous]. */
    fun sceneIdeas(scene: JSONObject?, cast: List<String>, player: String, previous: Set<String>): List<String> {
        val kw = words("${scene?.optString("plotline")} ${scene?.optString("description")} ${scene?.optString("location")}").ifEmpty { listOf("secret") }
        val who = cast.ifEmpty { listOf("a stranger") }
        return generateSequence(0) { it + 1 }.take(40).map { i ->
            val s = seed(kw, i)
            val w = pick(who, s); val k = pick(kw, s, 1); val p = pick(places, s, 2)
            pick(listOf("$w invites $player to the $p to talk about $k.", "$player finds $w alone at the $p, thinking about $k.",
                "A rumor about $k pulls $player and $w to the $p."), s, 3)
        }.distinct().filter { it !in previous }.take(3).toList()
    }

    /** Small solid-colour 8x8 PNG, colour from the seed text, as a data URL. */
    fun png(seedText: String): String {
        val rgb = MessageDigest.getInstance("SHA-256").digest(seedText.toByteArray()).copyOf(3)
        val raw = ByteArrayOutputStream()
        repeat(8) { raw.write(0); repeat(8) { raw.write(rgb) } }
        val zipped = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(raw.toByteArray()) } }.toByteArray()
        val out = ByteArrayOutputStream()
        val d = DataOutputStream(out)
        d.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val typed = type.toByteArray() + data
            d.writeInt(data.size); d.write(typed); d.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteBuffer.allocate(13).putInt(8).putInt(8).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", zipped)
        chunk("IEND", ByteArray(0))
        return "data:image/png;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
    }
}
