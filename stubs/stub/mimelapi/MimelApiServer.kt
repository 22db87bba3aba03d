/*
 * Stand-in for the app's HTTP backend, the AI story server that MimelApiClient and StoryApi call (not
 * rebuilt: no AI here). A plain JDK com.sun.net.httpserver server on the loopback address, on a free port:
 *     val server = MimelApiServer().start(); server.baseUrl; server.stop()
 * (or `main`, which prints the base URL and runs until killed). Every answer is computed from the request
 * and from stored state: the Firestore stand-in (sessions, stories, drop balances; see Docs at the end)
 * and the referral codes and claims kept here.
 *
 * Token contract (with the Auth stand-in): "Authorization: Bearer stub.<uid>"; no such header -> 401.
 * Drops: userSettings/{uid} points|freeDrops + premiumPoints + paidPoints|purchasedDrops. An action whose
 * cost (COSTS) is above the balance -> 402 {success:false, requiredDrops, error{code,message},
 * metadata{requiredDrops}}; otherwise the cost is taken (points, then premiumPoints, then paidPoints) and
 * the answer carries dropInfo {balance, userBalance, consumed, dropCost, isFreeUse, ...}.
 * A cover prompt (title, summary, genre, compositionText) with a word of PROHIBITED_WORDS -> 400
 * {success:false, code:"PROHIBITED_CONTENT", error}, before any drops are taken.
 *
 * Stream: POST /api/{handler}/game/message/stream answers 200 text/event-stream; every event is
 *     event: <type>\n
 *     data: <one-line JSON with EventData's keys: type, character?, text?, fullResponse?, error?>\n
 *     \n
 * in this order:
 *     start                                          -> START
 *     chat_text  {text: narration}                   -> CHAT_TEXT(text)
 *     per answering character, in story order:
 *       narration {character: name, text: delta}    -> NARRATION(key = name, text = delta), several
 *       cue       {character: name, text: whole}    -> CUE(key = name, text = the whole reply)
 *     done       {fullResponse: SendMessageResponse} -> DONE(response)
 * or a single `fail {error}` (-> FAIL(error)) when the session is unknown or the input is empty.
 * Scenes for generateScenes: POST /api/v2/generate-scenes {gameSessionId|startId, currentScene?,
 * isRefresh, previousSuggestions?} -> {success, data{suggestions[]}}.
 */
package stub.mimelapi

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import stub.mimelapi.StoryWriter.arr
import stub.mimelapi.StoryWriter.obj
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MimelApiServer {
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    private val codeOwners = ConcurrentHashMap<String, String>()      // referral code -> uid
    private val claims = ConcurrentHashMap<String, Claim>()          // claiming uid -> claim
    private val devices = ConcurrentHashMap<String, String>()        // deviceId -> claiming uid

    private class Claim(val code: String, var chatCount: Int = 0)
    private class Reply(val status: Int, val body: JSONObject) : RuntimeException(body.toString())

    val baseUrl: String
        get() {
            val a = server?.address ?: error("MimelApiServer not started")
            return "http://" + (if (a.address is Inet6Address) "[${a.address.hostAddress}]" else a.address.hostAddress) + ":" + a.port
        }

    fun start(): MimelApiServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        pool = Executors.newCachedThreadPool().also { s.executor = it }
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val uid = ex.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer stub.") && it.length > 12 }
                ?.substring(12) ?: throw Reply(401, obj("success" to false, "error" to "Missing or invalid token"))
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JSONObject() else JSONObject(text)
            val path = ex.requestURI.path.replace(Regex("^/api/[^/]+/game/"), "/api/{handler}/game/")
            val out: JSONObject = when (ex.requestMethod + " " + path) {
                "GET /api/v2/referral/code" -> referralCode(uid, query(ex)["locale"] ?: "en")
                "GET /api/v2/referral/status" -> referralStatus(uid)
                "POST /api/v2/referral/claim" -> claim(uid, body.optString("code").trim(), body.optString("deviceId"))
                "POST /api/v2/generate-story" -> {
                    val drops = charge(uid, COSTS.getValue("story"))
                    obj("success" to true, "story" to StoryWriter.story(body.optString("theme"), body.optString("outlineDirection", null)), "dropInfo" to drops)
                }
                "POST /api/v1/generate-character" -> generateCharacter(uid, body)
                "POST /api/v1/generate-character-image" -> {
                    val drops = charge(uid, COSTS.getValue("characterImage"))
                    obj("imageUrl" to StoryWriter.png(body.toString()), "dropInfo" to drops)
                }
                "POST /api/v1/generate-story-cover-image" -> {
                    if (prohibited(body, "title", "summary", "genre", "compositionText")) throw Reply(400, obj("success" to false,
                        "code" to "PROHIBITED_CONTENT", "error" to "The prompt asks for content that cannot be generated"))
                    val drops = charge(uid, COSTS.getValue("coverImage"))
                    obj("imageUrl" to StoryWriter.png(body.toString()), "dropInfo" to drops)
                }
                "POST /api/v1/generate-initial-scene-preview" -> body.optJSONObject("story").let { st ->
                    StoryWriter.scene(st?.optString("title").orEmpty(), st?.optString("summary").orEmpty(), objects(st?.optJSONArray("characters")),
                        st?.optString("initialSceneText"), "you")
                }
                "POST /api/v2/generate-drama-script/async" -> dramaScript(uid, body)
                "POST /api/{handler}/game/initial-scene" -> initialScene(uid, body.optString("sessionId"))
                "POST /api/{handler}/game/message/stream" -> { stream(ex, uid, body); return }
                "POST /api/v2/generate-suggestions" -> suggestions(uid, body.optString("sessionId"))
                "POST /api/v2/generate-scenes" -> scenes(uid, body)
                else -> throw Reply(404, obj("success" to false, "error" to "No endpoint ${ex.requestMethod} ${ex.requestURI.path}"))
            }
            send(ex, 200, out)
        } catch (r: Reply) {
            send(ex, r.status, r.body)
        } catch (e: JSONException) {
            send(ex, 400, obj("success" to false, "error" to "Bad JSON: ${e.message}"))
        } catch (e: Exception) {
            send(ex, 500, obj("success" to false, "error" to e.toString()))
        } finally {
            ex.close()
        }
    }

    // Does nothing once a stream has started (its headers are out).
    private fun send(ex: HttpExchange, status: Int, body: JSONObject) = runCatching {
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun query(ex: HttpExchange): Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun envelope(data: JSONObject) = obj("success" to true, "data" to data,
        "metadata" to obj("timestamp" to Instant.now().toString(), "version" to "v2", "requestId" to "request_" + UUID.randomUUID()))

    private fun objects(a: JSONArray?): List<JSONObject> = (0 until (a?.length() ?: 0)).mapNotNull { a!!.optJSONObject(it) }

    /** True when a word of the named text fields is in PROHIBITED_WORDS. */
    private fun prohibited(body: JSONObject, vararg fields: String) = Regex("\\p{L}+")
        .findAll(fields.joinToString(" ") { body.optString(it) }.lowercase()).any { it.value in PROHIBITED_WORDS }

    // ---- drops ----
    @Synchronized
    private fun charge(uid: String, cost: Int, free: Boolean = false, extra: Map<String, Any?> = emptyMap()): JSONObject {
        val s = Docs.get("userSettings", uid).orEmpty()
        fun n(a: Any?, b: Any? = null) = ((a as? Number) ?: (b as? Number))?.toInt() ?: 0
        val have = intArrayOf(n(s["points"], s["freeDrops"]), n(s["premiumPoints"]), n(s["paidPoints"], s["purchasedDrops"]))
        val balance = have.sum()
        if (balance < cost) {
            val message = "Not enough drops: $cost needed, $balance held"
            throw Reply(402, obj("success" to false, "requiredDrops" to cost, "currentBalance" to balance, "message" to message,
                "error" to obj("code" to "INSUFFICIENT_DROPS", "message" to message), "metadata" to obj("requiredDrops" to cost)))
        }
        var left = cost
        for (i in have.indices) { val take = minOf(have[i], left); have[i] -= take; left -= take }
        if (cost > 0 || extra.isNotEmpty()) {
            Docs.merge(extra + mapOf("points" to have[0], "premiumPoints" to have[1], "paidPoints" to have[2], "lastUpdatedAt" to Docs.stamp(Date())),
                "userSettings", uid)
        }
        return obj("balance" to balance - cost, "userBalance" to balance - cost, "consumed" to cost, "dropCost" to cost, "isFreeUse" to (free || cost == 0))
    }

    // ---- referral ----
    private fun codeOf(uid: String): String = MessageDigest.getInstance("SHA-256").digest(uid.toByteArray()).take(8)
        .joinToString("") { ALPHANUM[(it.toInt() and 0xff) % ALPHANUM.length].toString() }

    private fun referralCode(uid: String, locale: String): JSONObject {
        val code = codeOf(uid).also { codeOwners[it] = uid }
        return obj("success" to true, "code" to code, "shareUrl" to "$baseUrl/$locale/i/$code",
            "usedCount" to claims.values.count { it.code == code }, "maxUses" to MAX_USES)
    }

    private fun referralStatus(uid: String): JSONObject {
        val c = claims[uid] ?: return obj("success" to true, "state" to "NOT_APPLIED", "chatBonusGranted" to false, "firstBonusGranted" to false)
        val done = c.chatCount >= CHATS_REQUIRED
        return obj("success" to true, "state" to if (done) "COMPLETED" else "PENDING", "chatCount" to minOf(c.chatCount, CHATS_REQUIRED),
            "chatRequired" to CHATS_REQUIRED, "chatBonusGranted" to done, "firstBonusGranted" to true)
    }

    @Synchronized
    private fun claim(uid: String, code: String, deviceId: String): JSONObject {
        val owner = codeOwners[code]
        val created = Docs.date(Docs.get("users", uid)?.get("createdAt"))
        val reason = when {
            code.isEmpty() || deviceId.isBlank() -> "INVALID_STATE"
            owner == null -> "CODE_NOT_FOUND"
            owner == uid -> "SELF_REFERRAL"
            claims.containsKey(uid) -> "ALREADY_APPLIED"
            devices.containsKey(deviceId) -> "DEVICE_ALREADY_USED"
            claims.values.count { it.code == code } >= MAX_USES -> "INVITER_LIMIT_REACHED"
            created != null && System.currentTimeMillis() - created.time > 24 * 3600 * 1000L -> "ACCOUNT_TOO_OLD"
            else -> null
        }
        if (reason != null) throw Reply(400, obj("success" to false, "reason" to reason, "message" to "Referral code \"$code\" refused: $reason"))
        claims[uid] = Claim(code)
        devices[deviceId] = uid
        return obj("success" to true, "message" to "Referral code $code applied: chat $CHATS_REQUIRED times to finish")
    }

    // ---- story tools ----
    private fun generateCharacter(uid: String, body: JSONObject): JSONObject {
        val drops = charge(uid, COSTS.getValue("character"))
        val existing = objects(body.optJSONArray("existingCharacters"))
        val ctx = body.optJSONObject("storyContext")
        val given = body.optJSONObject("currentCharacterData")
        val name = body.optString("name").ifBlank { given?.optString("name").orEmpty() }.ifBlank { StoryWriter.name(StoryWriter.seed(body)) }
        val role = if (existing.none { it.optString("role") == "romanceable" }) "romanceable" else "supporting"
        val gender = if (StoryWriter.seed(name) % 2 == 0) "female" else "male"
        val kw = StoryWriter.words("${ctx?.optString("title")} ${ctx?.optString("summary")} ${ctx?.optJSONArray("tags")?.join(" ")}")
        return StoryWriter.character(name, gender, role, given, kw, ctx?.optString("title", null)).put("dropInfo", drops)
    }

    private fun dramaScript(uid: String, body: JSONObject): JSONObject {
        val storyId = body.optString("storyId")
        val own = Docs.get("users", uid, "stories", storyId)
        val story = own ?: Docs.get(PUBLIC_STORIES, storyId) ?: throw Reply(404, obj("success" to false, "error" to "Story not found: $storyId"))
        val scenes = body.optInt("targetSceneCount", 25).coerceAtLeast(1)
        val perScene = when (body.optString("difficultyLevel")) { "easy" -> 2; "hard" -> 4; else -> 3 }
        val warnings = listOfNotNull(
            "Story has no characters".takeIf { (story["characters"] as? List<*>).isNullOrEmpty() },
            "Story has no summary".takeIf { (story["summary"] as? String).isNullOrBlank() })
        if (own != null && (story["dramaScriptStatus"] != "completed" || body.optBoolean("force"))) {
            Docs.merge(mapOf("dramaScriptStatus" to "completed", "dramaScriptGeneratedAt" to Docs.stamp(Date())), "users", uid, "stories", storyId)
        }
        return obj("success" to true, "storyId" to storyId, "dramaScriptStatus" to "completed",
            "metadata" to obj("sceneCount" to scenes, "estimatedPlayTime" to scenes * perScene, "warnings" to arr(warnings)))
    }

    // ---- game ----
    private class Game(val session: Map<String, Any?>, val story: JSONObject, val cast: List<JSONObject>, val player: String)

    private fun game(uid: String, sessionId: String): Game? {
        val session = Docs.get("users", uid, "gameSessions", sessionId) ?: return null
        @Suppress("UNCHECKED_CAST")
        val story = (session["story"] as? Map<String, Any?>) ?: Docs.get("users", uid, "stories", sessionId) ?: Docs.get(PUBLIC_STORIES, sessionId)
        val storyJson = Docs.json(story ?: emptyMap<String, Any?>()) as JSONObject
        val player = ((session["player"] as? Map<*, *>)?.get("name") as? String)?.ifBlank { null } ?: "you"
        return Game(session, storyJson, objects(storyJson.optJSONArray("characters")), player)
    }

    private fun sceneOf(g: Game): JSONObject = (Docs.json(g.session["currentScene"]) as? JSONObject)
        ?: StoryWriter.scene(g.story.optString("title"), g.story.optString("summary"), g.cast, g.story.optString("initialSceneText", null), g.player)
            .getJSONObject("scene")

    private fun initialScene(uid: String, sessionId: String): JSONObject {
        val g = game(uid, sessionId) ?: throw Reply(404, obj("success" to false, "error" to "Session not found: $sessionId"))
        val drops = charge(uid, COSTS.getValue("initialScene"))
        val s = StoryWriter.scene(g.story.optString("title"), g.story.optString("summary"), g.cast, g.story.optString("initialSceneText", null), g.player)
        // Also a whole GameSession (player, story ...), as the client's parser of this answer reads one.
        return envelope(obj("sessionId" to sessionId, "player" to Docs.json(g.session["player"] ?: mapOf("name" to g.player)), "story" to g.story,
            "romanceLevel" to ((g.session["romanceLevel"] as? Number)?.toDouble() ?: 10.0), "currentScene" to s.getJSONObject("scene"),
            "initialSetup" to s.getJSONObject("initialSetup"), "messages" to s.getJSONArray("messages"),
            "characterLocations" to s.getJSONArray("characterLocations"), "dropInfo" to drops))
    }

    private fun stream(ex: HttpExchange, uid: String, body: JSONObject) {
        val sessionId = body.optString("sessionId")
        val action = body.optString("action").ifBlank { null }
        val said = body.optString("playerInput").ifBlank { action.orEmpty() }
        val g = game(uid, sessionId)
        val drops = if (g != null && said.isNotBlank()) charge(uid, COSTS.getValue("message")) else null
        ex.responseHeaders.set("Content-Type", "text/event-stream")
        ex.responseHeaders.set("Cache-Control", "no-cache")
        ex.sendResponseHeaders(200, 0)
        val w = ex.responseBody.bufferedWriter()
        fun event(type: String, data: JSONObject) {
            w.write("event: $type\ndata: ${data.put("type", type)}\n\n")
            w.flush()
        }
        if (g == null || drops == null) {
            event("fail", obj("error" to if (g == null) "Session not found: $sessionId" else "Empty player input"))
            return
        }
        claims[uid]?.let { synchronized(it) { it.chatCount++ } }
        val scene = sceneOf(g)
        val location = scene.optString("location").ifBlank { "here" }
        val present = (g.session["characterLocations"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .filter { it["isPresent"] == true }.map { it["characterId"] }.toSet()
        val cast = g.cast.filter { c -> action == null || action == c.optString("characterId") || action == c.optString("name") }
            .ifEmpty { g.cast }.filter { present.isEmpty() || it.optString("characterId") in present }.ifEmpty { g.cast }
        val names = cast.map { it.optString("name") }
        val now = System.currentTimeMillis()
        event("start", obj("sessionId" to sessionId, "messageId" to body.optString("messageId")))
        event("chat_text", obj("text" to "At $location, ${if (names.isEmpty()) "no one" else names.joinToString(" and ")} turn${if (names.size == 1) "s" else ""} to ${g.player}." +
            (action?.let { " ${g.player}: $it." } ?: "")))
        val messageId = body.optString("messageId").ifBlank { UUID.randomUUID().toString() }
        val messages = mutableListOf(obj("id" to messageId, "character" to g.player, "text" to said, "timestamp" to now, "isUser" to true, "action" to action))
        val responses = JSONArray()
        val changes = JSONArray()
        var romance = (g.session["romanceLevel"] as? Number)?.toDouble() ?: 10.0
        cast.forEachIndexed { i, c ->
            val name = c.optString("name")
            val reply = StoryWriter.reply(c, g.player, said, location)
            Regex("\\S+\\s*").findAll(reply).map { it.value }.chunked(3).forEach { event("narration", obj("character" to name, "text" to it.joinToString(""))) }
            event("cue", obj("character" to name, "text" to reply))
            val named = said.contains(name, ignoreCase = true)
            val change = if (named) 2.0 else 1.0
            if (c.optString("characterId") == g.session["lastInteractedCharacterId"]) romance += change
            responses.put(obj("character" to name, "text" to reply))
            changes.put(obj("character" to name, "change" to change, "reason" to if (named) "${g.player} spoke to $name by name" else "${g.player} talked with $name"))
            messages += obj("id" to "$messageId-${i + 1}", "character" to name, "characterName" to name, "characterId" to c.optString("characterId", null),
                "text" to reply, "timestamp" to now + i + 1, "isUser" to false)
        }
        val outWords = responses.toString().split(' ').size
        val gameResponse = obj("responses" to responses, "character_romance_changes" to changes,
            "cost_info" to obj("inputTokens" to said.split(' ').size, "outputTokens" to outWords, "totalTokens" to said.split(' ').size + outWords,
                "inputCost" to 0.0, "outputCost" to 0.0, "totalCost" to 0.0, "responseTime" to (System.currentTimeMillis() - now).toInt()),
            "currentSegmentIndex" to (g.session["messages"] as? List<*>).orEmpty().size + messages.size, "segmentCompleted" to false,
            "playerInitiatedNarrative" to (action != null))
        val newScene = JSONObject(scene.toString()).put("plotline", "${scene.optString("plotline")} Then ${g.player} said: \"${StoryWriter.excerpt(said, 80)}\"".trim())
        event("done", obj("fullResponse" to obj("messages" to arr(messages), "gameResponse" to gameResponse, "currentScene" to newScene,
            "romanceLevel" to romance, "dropInfo" to drops)))
    }

    @Synchronized
    private fun suggestions(uid: String, sessionId: String): JSONObject {
        val g = game(uid, sessionId) ?: throw Reply(404, obj("success" to false, "error" to "Session not found: $sessionId"))
        val usage = Docs.get("userSettings", uid)?.get("replyAssistUsage") as? Map<*, *>
        val until = Docs.date(usage?.get("lastResetedDate"))
        val today = until != null && Date().before(until)
        var left = if (today) (usage?.get("remainingUses") as? Number)?.toInt() ?: FREE_SUGGESTIONS else FREE_SUGGESTIONS
        val used = (if (today) (usage?.get("totalUsedToday") as? Number)?.toInt() ?: 0 else 0) + 1
        val free = left > 0
        if (free) left--
        val reset = until?.takeIf { today } ?: Date.from(LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant())
        val drops = charge(uid, if (free) 0 else COSTS.getValue("suggestion"), free,
            mapOf("replyAssistUsage" to mapOf("remainingUses" to left, "totalUsedToday" to used, "lastResetedDate" to Docs.stamp(reset))))
        val last = (g.session["messages"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>().lastOrNull { it["isUser"] != true && it["character"] != "narration" }
        val list = StoryWriter.suggestions((last?.get("character") as? String) ?: g.cast.firstOrNull()?.optString("name"),
            (last?.get("text") as? String) ?: g.story.optString("summary"), g.player)
        return envelope(obj("suggestions" to arr(list), "dropInfo" to drops.put("remainingFreeUses", left).put("totalUsedToday", used)))
    }

    private fun scenes(uid: String, body: JSONObject): JSONObject {
        val id = listOf("gameSessionId", "startId", "sessionId").map { body.optString(it) }.firstOrNull { it.isNotBlank() }.orEmpty()
        val g = game(uid, id) ?: throw Reply(404, obj("success" to false, "error" to "Session not found: $id"))
        val previous = body.optJSONArray("previousSuggestions").let { a -> (0 until (a?.length() ?: 0)).map { a!!.optString(it) }.toSet() }
        val ideas = StoryWriter.sceneIdeas(body.optJSONObject("currentScene") ?: sceneOf(g), g.cast.map { it.optString("name") }, g.player, previous)
        return envelope(obj("suggestions" to arr(ideas)))
    }

    companion object {
        /** Drop cost per action: message = MAX_MESSAGES and paid suggestion = DEFAULT_USAGE_LIMIT (StoryGameViewModel's
         *  checkBalance), StoryApi's 402 default (5) for the paid generators; the rest name no cost in the app. */
        val COSTS = mapOf("message" to 10, "suggestion" to 5, "story" to 5, "character" to 5, "characterImage" to 5,
            "coverImage" to 5, "initialScene" to 0)
        /** Words that make an image prompt refused with PROHIBITED_CONTENT. */
        val PROHIBITED_WORDS = setOf("gore", "nude", "naked")
        const val FREE_SUGGESTIONS = 5
        const val CHATS_REQUIRED = 5
        const val MAX_USES = 10
        private const val ALPHANUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

        @JvmStatic
        fun main(args: Array<String>) {
            val s = MimelApiServer().start()
            println(s.baseUrl)
            Runtime.getRuntime().addShutdownHook(Thread { s.stop() })
            Thread.currentThread().join()
        }
    }
}

/**
 * The only part that reads or writes stored data: documents of the Firestore stand-in (same process),
 * by path segments ("users", uid, "gameSessions", id). Its tasks are complete when returned.
 */
internal object Docs {
    private fun ref(path: Array<out String>) =
        FirebaseFirestore.getInstance().collection(path.dropLast(1).joinToString("/")).document(path.last())

    fun get(vararg path: String): Map<String, Any?>? = ref(path).get().result.takeIf { it.exists() }?.data

    fun merge(data: Map<String, Any?>, vararg path: String) {
        ref(path).set(data, SetOptions.merge()).result
    }

    fun date(v: Any?): Date? = (v as? Timestamp)?.toDate() ?: v as? Date

    fun stamp(d: Date): Any = Timestamp(d)

    /** Stored values as JSON: maps, lists, dates as epoch millis. */
    fun json(v: Any?): Any? = when (v) {
        null -> null
        is Map<*, *> -> JSONObject().apply { v.forEach { (k, x) -> json(x)?.let { put(k.toString(), it) } } }
        is List<*> -> JSONArray().apply { v.forEach { put(json(it) ?: JSONObject.NULL) } }
        is Date -> v.time
        is Number, is Boolean, is String -> v
        is Timestamp -> v.toDate().time
        else -> v.toString()
    }
}

private const val PUBLIC_STORIES = "publicStories"
