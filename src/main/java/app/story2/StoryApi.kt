/*
 * Sends JSON POST requests to a backend that generates characters, character images, story cover
 * images and stories, and turns the JSON replies into result objects. Each public call builds a
 * JSONObject body and hands it to postJson, which adds the session token and language headers and
 * returns the status code together with the parsed body. Any status other than 200 becomes a
 * ServiceException thrown from parseError. Successful bodies are read with optString and
 * optJSONArray, so missing fields become empty strings or nulls rather than errors. One
 * OkHttpClient held by the object serves all requests.
 */
package app.story2

import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.enums.CharacterGender
import com.obneren.mimel.core.models.enums.CharacterRole
import app.utils.getJsonArrayOrNull
import app.utils.getStringOrNull
import app.utils.stringList
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object StoryApi {

    /**
     * Shared by all calls, so connections are pooled across requests; reads and writes may take up
     * to 60 seconds each.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    private val jsonMediaType = "application/json".toMediaType()

    // ===== Errors =====
    // Failures are the ServiceException kinds of this package: ApiStatusException when the error
    // body gives no readable message (the message then holds only the status code),
    // EmptyResponseException, MissingImageException, InsufficientDropsException,
    // ProhibitedContentException and ApiError2.

    private fun parseError(status: Int, body: JSONObject?): ServiceException {
        // A 402 takes priority over any message in the body. The drop count comes from
        // requiredDrops and falls back to 5 when the key is missing, zero or negative, or the body
        // is null: {"requiredDrops":3} gives 3, no body gives 5.
        if (status == 402) {
            val required = body?.optInt("requiredDrops", 0) ?: 0
            return InsufficientDropsException(if (required > 0) required else 5)
        }
        // optString yields "" for a missing key, so blank values fall through to the next key
        val apiMessage =
            body?.optString("error")?.takeIf { it.isNotBlank() }
                ?: body?.optString("message")?.takeIf { it.isNotBlank() }
                ?: body?.optString("detail")
        // Example: {"error":"","message":"Quota"} gives ApiError2("Quota"). A null body, or one
        // whose detail is also blank, gives ApiStatusException carrying only the status.
        return if (!apiMessage.isNullOrBlank()) ApiError2(apiMessage)
        else ApiStatusException(status)
    }

    /**
     * path is used as the complete request URL; callers pass the base URL joined with the
     * endpoint.
     */
    private suspend fun postJson(path: String, body: JSONObject): Pair<Int, JSONObject?> {
        // The token is fetched before each request; when it is null or blank the request goes out
        // without an Authorization header.
        val token = UserSession.getIdToken(true)

        val requestBody = body.toString().toRequestBody(jsonMediaType)
        val request = Request.Builder()
            .url(path)
            .post(requestBody)
            .addHeader("Content-Type", "application/json")
            .addHeader("X-Client-Platform", "Android")
            .addHeader("X-App-Version", "1.0.1")
            .addHeader("Accept-Language", UserSession.getLanguageTag())
            .apply { if (!token.isNullOrBlank()) addHeader("Authorization", "Bearer $token") }
            .build()

        // IOExceptions from execute are not caught here, so network failures reach the caller
        // unwrapped rather than as ServiceException.
        val response = httpClient.newCall(request).execute()
        // use closes the response even if reading the body throws.
        return response.use {
            val responseBody = it.body?.string()
            // An empty or non-JSON body, including a top-level array, yields null instead of
            // throwing. Callers then see the status with a null body, and parseError falls back to
            // ApiStatusException.
            val json = responseBody?.let { text -> runCatching { JSONObject(text) }.getOrNull() }
            it.code to json
        }
    }

    /**
     * The current character is sent only when character is non-null. Story context is sent only
     * when at least one of its fields is non-empty.
     */
    suspend fun generateCharacter(
        name: String,
        title: String?,
        summary: String?,
        categories: List<String>?,
        tags: List<String>?,
        existingCharacters: List<StoryCharacter>,
        character: StoryCharacter?
    ): AIGeneratedCharacter {
        val url = "${MimelApiClient.getBaseUrl()}/api/v1/generate-character"
        val body = JSONObject().apply {
            put("name", name)

            // Only a short profile of each existing character is sent: name, gender, age,
            // personality and role.
            val existing = JSONArray()
            existingCharacters.forEach { char ->
                existing.put(JSONObject().apply {
                    put("name", char.name)
                    put("gender", char.gender.rawValue)
                    put("age", char.age)
                    put("personality", char.personality)
                    put("role", char.role.rawValue)
                })
            }
            put("existingCharacters", existing)

            val storyContext = JSONObject()
            title?.let { if (it.isNotBlank()) storyContext.put("title", it) }
            summary?.let { if (it.isNotBlank()) storyContext.put("summary", it) }
            categories?.takeIf { it.isNotEmpty() }?.let { storyContext.put("categories", JSONArray(it)) }
            tags?.takeIf { it.isNotEmpty() }?.let { storyContext.put("tags", JSONArray(it)) }
            // Example: title "  ", summary null and empty categories and tags leave storyContext
            // empty, so the key is left out entirely.
            if (storyContext.length() > 0) put("storyContext", storyContext)

            character?.let { char ->
                val currentCharacterData = JSONObject().apply {
                    put("name", char.name)
                    put("gender", char.gender.rawValue)
                    put("age", char.age)
                    put("personality", char.personality)
                    put("appearance", char.appearance)
                    put("speakingStyle", char.speakingStyle)
                    put("role", char.role.rawValue)
                    // Null optional fields are sent as "" or an empty array, so every key is
                    // present in currentCharacterData.
                    put("occupation", char.occupation ?: "")
                    put("relationshipWithProtagonist", char.relationshipWithProtagonist ?: "")
                    put("backstory", char.backstory ?: "")
                    put("skills", JSONArray(char.skills ?: emptyList<String>()))
                    put("dislikes", JSONArray(char.dislikes ?: emptyList<String>()))
                    put("romanceStyle", char.romanceStyle ?: "")
                }
                put("currentCharacterData", currentCharacterData)
            }
        }

        val (status, json) = postJson(url, body)
        if (status != 200) throw parseError(status, json)
        // A 200 response whose body did not parse as a JSON object ends here with
        // EmptyResponseException.
        val result = json ?: throw EmptyResponseException.INSTANCE

        // Required text fields come back as "" when missing. The optional text fields become null
        // when blank, and the list fields are null when missing or not arrays.
        return AIGeneratedCharacter(
            name = result.optString("name"),
            gender = result.optString("gender"),
            age = result.optString("age"),
            personality = result.optString("personality"),
            appearance = result.optString("appearance"),
            speakingStyle = result.optString("speakingStyle"),
            role = result.optString("role"),
            exampleDialogues = result.optJSONArray("exampleDialogues")?.stringList(),

            occupation = result.optString("occupation").takeIf { it.isNotBlank() },
            relationshipWithProtagonist = result.optString("relationshipWithProtagonist").takeIf { it.isNotBlank() },
            backstory = result.optString("backstory").takeIf { it.isNotBlank() },
            romanceStyle = result.optString("romanceStyle").takeIf { it.isNotBlank() },
            skills = result.optJSONArray("skills")?.stringList(),
            dislikes = result.optJSONArray("dislikes")?.stringList()
        )
    }

    suspend fun generateCharacterImage(
        name: String,
        appearance: String,
        gender: String,
        age: String?
    ): String {
        val url = "${MimelApiClient.getBaseUrl()}/api/v1/generate-character-image"
        val body = JSONObject().apply {
            put("name", name)
            put("appearance", appearance)
            put("gender", gender)
            // age is left out of the body when null or blank.
            age?.let { if (it.isNotBlank()) put("age", it) }
        }

        val (status, json) = postJson(url, body)
        if (status != 200) throw parseError(status, json)
        val result = json ?: throw EmptyResponseException.INSTANCE
        val imageUrl = result.optString("imageUrl")
        // A 200 response without a non-blank imageUrl still fails.
        if (imageUrl.isBlank()) throw MissingImageException.INSTANCE
        return imageUrl
    }

    suspend fun generateStoryCoverImage(
        title: String,
        summary: String,
        genre: String?,
        characterImages: List<String>,
        compositionText: String,
        isRegeneration: Boolean
    ): CoverImageResponse {
        val url = "${MimelApiClient.getBaseUrl()}/api/v1/generate-story-cover-image"
        val body = JSONObject().apply {
            put("title", title)
            put("summary", summary)
            genre?.let { if (it.isNotBlank()) put("genre", it) }
            put("characterImages", JSONArray(characterImages))
            put("compositionText", compositionText)
            put("isRegeneration", isRegeneration)
        }

        val (status, json) = postJson(url, body)
        if (status != 200) {
            // A 402 is handled before the code check, so insufficient drops wins even when the
            // body also carries a content code.
            if (status == 402) throw parseError(status, json)
            // The code is upper-cased with Locale.US, so "prohibited_content" also matches.
            val apiCode = json?.optString("code")?.uppercase(Locale.US)
            if (apiCode == "PROHIBITED_CONTENT") throw ProhibitedContentException.INSTANCE
            throw parseError(status, json)
        }

        val result = json ?: throw EmptyResponseException.INSTANCE
        val imageUrl = result.optString("imageUrl")
        if (imageUrl.isBlank()) throw MissingImageException.INSTANCE

        // dropInfo is null when the object is absent. optInt turns a missing balance or consumed
        // into 0.
        val dropInfo = result.optJSONObject("dropInfo")?.let {
            DropInfo2(
                it.optInt("balance"),
                it.optInt("consumed")
            )
        }
        return CoverImageResponse(imageUrl = imageUrl, dropInfo = dropInfo)
    }

    suspend fun generateStory(
        theme: String,
        outlineDirection: String?
    ): AIGeneratedStory {
        val url = "${MimelApiClient.getBaseUrl()}/api/v2/generate-story"
        val body = JSONObject().apply {
            put("theme", theme)
            outlineDirection?.let { if (it.isNotBlank()) put("outlineDirection", it) }
        }

        val (status, json) = postJson(url, body)
        if (status != 200) throw parseError(status, json)
        val result = json ?: throw EmptyResponseException.INSTANCE

        // The story fields may sit under "story" or "data"; otherwise the top-level object is read
        // directly.
        val storyJson = result.optJSONObject("story")
            ?: result.optJSONObject("data")
            ?: result

        // Missing fields fall back to the caller's own input. With no title in the reply and theme
        // " Pirates ", the title is "Pirates". A summary is taken from the first non-blank of the
        // four keys, else the trimmed outlineDirection, else "".
        val title = firstNonBlankString(storyJson, "title").ifBlank { theme.trim() }
        val summary =
            firstNonBlankString(storyJson, "summary", "introduction", "synopsis", "description").ifBlank {
                outlineDirection?.trim().orEmpty()
            }

        if (title.isBlank()) throw MissingImageException.INSTANCE

        // Both the plural and singular keys are accepted, as either an array or a single string.
        val categories = stringListFromField(storyJson, "categories", "category")
        val tags = stringListFromField(storyJson, "tags", "tag")

        val characters = ArrayList<StoryCharacter>()
        val charactersJson = storyJson.optJSONArray("characters")
            ?: storyJson.optJSONArray("character")
        if (charactersJson != null) {
            for (i in 0 until charactersJson.length()) {
                // Entries that are not objects, or that have a blank name, are skipped, so the
                // result can hold fewer characters than the reply.
                val ch = charactersJson.optJSONObject(i) ?: continue
                val chName = ch.optString("name")
                if (chName.isBlank()) continue

                val genderStr = ch.optString("gender")
                val roleStr = ch.optString("role")
                // Taken per character, so createdAt and updatedAt are equal within one character
                // but can differ slightly between characters.
                val now = Date()
                // Each character gets a fresh random characterId, and displayName starts equal to
                // name. initialRomanceLevel defaults to 10 when missing, and unknown gender or
                // role strings go through fromRaw.
                characters.add(
                    StoryCharacter(
                        characterId = UUID.randomUUID().toString(),
                        name = chName,
                        displayName = chName,
                        gender = CharacterGender.fromRaw(genderStr),
                        age = ch.optString("age", ""),
                        role = CharacterRole.fromRaw(roleStr),
                        personality = ch.optString("personality", ""),
                        relationshipWithProtagonist = ch.optString("relationshipWithProtagonist").takeIf { it.isNotBlank() },
                        occupation = ch.optString("occupation").takeIf { it.isNotBlank() },
                        speakingStyle = ch.optString("speakingStyle", ""),
                        appearance = ch.optString("appearance", ""),
                        backstory = ch.optString("backstory").takeIf { it.isNotBlank() },
                        romanceStyle = ch.optString("romanceStyle").takeIf { it.isNotBlank() },
                        skills = ch.optJSONArray("skills")?.stringList(),
                        dislikes = ch.optJSONArray("dislikes")?.stringList(),
                        exampleDialogues = ch.optJSONArray("exampleDialogues")?.stringList(),
                        initialRomanceLevel = ch.optInt("initialRomanceLevel", 10),
                        createdAt = now,
                        updatedAt = now
                    )
                )
            }
        }

        return AIGeneratedStory(
            title = title,
            summary = summary,
            category = categories,
            tags = tags,
            characters = characters
        )
    }

    /** The first of keys whose value is a non-blank string, or "" when none is. */
    private fun firstNonBlankString(json: JSONObject, vararg keys: String): String =
        keys.firstNotNullOfOrNull { json.getStringOrNull(it)?.takeIf { value -> value.isNotBlank() } } ?: ""

    /** The strings of the first of keys that holds an array, else a non-blank string as one entry. */
    private fun stringListFromField(json: JSONObject, vararg keys: String): List<String> {
        // Arrays are searched across all keys before any string is considered, so
        // {"categories":"x","category":["a"]} gives ["a"].
        keys.firstNotNullOfOrNull { json.getJsonArrayOrNull(it) }?.let { return it.stringList() }
        // Example: {"category":"Romance"} with keys categories and category holds no array, so the
        // result is ["Romance"]. With neither key present the result is an empty list.
        return listOfNotNull(firstNonBlankString(json, *keys).takeIf { it.isNotBlank() })
    }
}
