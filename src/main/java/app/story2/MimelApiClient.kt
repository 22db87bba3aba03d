/*
 * Sends the app's JSON requests to the story backend and turns replies into model objects, with
 * one chat method that streams instead. Each call builds its URL from getBaseUrl and a fixed path,
 * serializes its request to a JSONObject, and sends it through sendJsonRequest, or through
 * sendJsonRequestLenient for referral claims, on one shared OkHttp client. HTTP, I/O and parse
 * failures leave those helpers only as AiRequestException with an ApiErrorCode. sendMessage
 * instead opens an SseSession kept in activeStream and routes its events to callbacks.
 * createSession makes no HTTP call and wraps the repository's result in an ApiResponse.
 */
package app.story2

import android.util.Log
import com.obneren.mimel.core.models.api.ApiError
import com.obneren.mimel.core.models.api.ApiMetadata
import com.obneren.mimel.core.models.api.ApiResponse
import com.obneren.mimel.core.models.api.CreateSessionRequest
import com.obneren.mimel.core.models.api.GenerateDramaScriptRequest
import com.obneren.mimel.core.models.api.GenerateDramaScriptResponse
import com.obneren.mimel.core.models.api.GenerateInitialSceneRequest
import com.obneren.mimel.core.models.api.GenerateInitialSceneResponse
import com.obneren.mimel.core.models.api.GenerateScenesRequest
import com.obneren.mimel.core.models.api.GenerateSuggestionsRequest
import com.obneren.mimel.core.models.api.GenerateSuggestionsResponse
import com.obneren.mimel.core.models.api.SendMessageRequest
import com.obneren.mimel.core.models.api.SendMessageResponse
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.InitialSceneData
import com.obneren.mimel.core.models.referral.ReferralClaimResponse
import com.obneren.mimel.core.models.referral.ReferralCodeResponse
import com.obneren.mimel.core.models.referral.ReferralStatusResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit

object MimelApiClient {
    private val environment: Environment = Environment.DEVELOPMENT
    /**
     * Sets the content type of every request body built below; GET and DELETE build one too but
     * never attach it.
     */
    private val jsonMediaType = "application/json".toMediaType()
    /** The running message stream; StoryGameViewModel cancels it and clears this slot. */
    internal var activeStream: SseSession? = null
    /**
     * One client serves every call, so all calls share its connection pool and these limits: 30
     * seconds to connect, 60 seconds between reads or writes.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Adds the platform, app version and Accept-Language headers to every request, and a bearer
     * token when authenticated is true. It returns the reply only for a 2xx status with a
     * non-blank body that parses as one JSON object; every other outcome throws
     * AiRequestException.
     */
    private suspend fun sendJsonRequest(
        url: String,
        method: String,
        body: JSONObject?,
        authenticated: Boolean
    ): JSONObject {
        Log.d("MimelApiClient", "$method $url (${UserSession.getLanguageTag()})")
        val requestBuilder = Request.Builder().url(url)
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("X-Client-Platform", "Android")
        requestBuilder.header("X-App-Version", "1.0.1")
        requestBuilder.header("Accept-Language", UserSession.getLanguageTag())

        if (authenticated) {
            // No signed-in user or no token fails as UNAUTHORIZED before any network call is made.
            val token = UserSession.getIdToken(false)
                ?: throw AiRequestException(ApiErrorCode.UNAUTHORIZED)
            requestBuilder.header("Authorization", "Bearer $token")
        }

        // Locale.US keeps the case mapping fixed whatever the device language, so "post" always
        // matches "POST".
        val methodUpper = method.uppercase(Locale.US)
        // A null body becomes an empty string, so a POST without a body still sends a zero-length
        // body typed as JSON.
        val requestBodyObj = (body?.toString() ?: "").toRequestBody(jsonMediaType)

        // Any other method name, such as "HEAD" or an empty string, falls through to GET, which
        // carries no body.
        when (methodUpper) {
            "POST" -> requestBuilder.post(requestBodyObj)
            "PUT" -> requestBuilder.method("PUT", requestBodyObj)
            "PATCH" -> requestBuilder.method("PATCH", requestBodyObj)
            "DELETE" -> requestBuilder.delete()
            else -> requestBuilder.method("GET", null)
        }

        val request = requestBuilder.build()

        return try {
            val response = httpClient.newCall(request).execute()
            response.use {
                // The body is read before the status is checked and inside use, so the response is
                // closed on every path, including the throws below.
                val responseBody = it.body?.string() ?: ""

                if (!it.isSuccessful) {
                    // For example, 503 maps to SERVER_ERROR and 403 or 404 to INVALID_RESPONSE;
                    // the raw status is kept in the exception.
                    val errorCode = when (it.code) {
                        401 -> ApiErrorCode.UNAUTHORIZED
                        429 -> ApiErrorCode.RATE_LIMITED
                        in 500..599 -> ApiErrorCode.SERVER_ERROR
                        else -> ApiErrorCode.INVALID_RESPONSE
                    }
                    throw AiRequestException(errorCode, null, it.code)
                }

                // A 2xx reply with an empty or whitespace-only body is an error here, not an empty
                // result.
                if (responseBody.isBlank()) {
                    throw AiRequestException(ApiErrorCode.INVALID_RESPONSE)
                }

                JSONObject(responseBody)
            }
        } catch (e: AiRequestException) {
            throw e
        } catch (e: IOException) {
            // IOException covers failed connections, timeouts and errors while reading the body.
            throw AiRequestException(ApiErrorCode.NETWORK_ERROR, e.message)
        } catch (e: Exception) {
            // Mostly JSON parse failures, e.g. a body of "[]" or an HTML page, which JSONObject
            // rejects.
            throw AiRequestException(ApiErrorCode.DECODING_ERROR, e.message)
        }
    }

    // Like sendJsonRequest, but 4xx responses other than 401 and 429 are parsed as JSON instead of thrown.
    private suspend fun sendJsonRequestLenient(
        url: String,
        method: String,
        body: JSONObject?,
        authenticated: Boolean
    ): JSONObject {
        Log.d("MimelApiClient", "$method $url (${UserSession.getLanguageTag()})")
        val requestBuilder = Request.Builder().url(url)
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("X-Client-Platform", "Android")
        requestBuilder.header("X-App-Version", "1.0.1")
        requestBuilder.header("Accept-Language", UserSession.getLanguageTag())

        if (authenticated) {
            val token = UserSession.getIdToken(false)
                ?: throw AiRequestException(ApiErrorCode.UNAUTHORIZED)
            requestBuilder.header("Authorization", "Bearer $token")
        }

        val methodUpper = method.uppercase(Locale.US)
        val requestBodyObj = (body?.toString() ?: "").toRequestBody(jsonMediaType)

        when (methodUpper) {
            "POST" -> requestBuilder.post(requestBodyObj)
            "PUT" -> requestBuilder.method("PUT", requestBodyObj)
            "PATCH" -> requestBuilder.method("PATCH", requestBodyObj)
            "DELETE" -> requestBuilder.delete()
            else -> requestBuilder.method("GET", null)
        }

        val request = requestBuilder.build()

        return try {
            val response = httpClient.newCall(request).execute()
            response.use {
                val responseBody = it.body?.string() ?: ""

                if (!it.isSuccessful) {
                    val errorCode = when (it.code) {
                        401 -> ApiErrorCode.UNAUTHORIZED
                        429 -> ApiErrorCode.RATE_LIMITED
                        in 500..599 -> ApiErrorCode.SERVER_ERROR
                        in 400..499 -> null
                        else -> ApiErrorCode.INVALID_RESPONSE
                    }
                    if (errorCode != null) {
                        throw AiRequestException(errorCode, null, it.code)
                    }
                }

                // A 4xx reply with an empty body still throws INVALID_RESPONSE, and a non-JSON one
                // DECODING_ERROR.
                if (responseBody.isBlank()) {
                    throw AiRequestException(ApiErrorCode.INVALID_RESPONSE)
                }

                JSONObject(responseBody)
            }
        } catch (e: AiRequestException) {
            throw e
        } catch (e: IOException) {
            throw AiRequestException(ApiErrorCode.NETWORK_ERROR, e.message)
        } catch (e: Exception) {
            throw AiRequestException(ApiErrorCode.DECODING_ERROR, e.message)
        }
    }

    /**
     * Reduces the user's language tag to the form this endpoint takes and returns the user's
     * referral code.
     */
    suspend fun getReferralCode(): ReferralCodeResponse {
        val locale = UserSession.getLanguageTag()
        val baseLocale = locale.lowercase(Locale.US)

        // Cases are checked in order, so the traditional Chinese prefixes must come before plain
        // "zh". Examples: "zh-Hant-TW" gives "zh-TW", "zh-Hans-CN" gives "zh-CN", "pt-BR" gives
        // "pt", and an empty tag gives "en".
        val localeParam = when {
            baseLocale.startsWith("ja") -> "ja"
            baseLocale.startsWith("ko") -> "ko"
            baseLocale.startsWith("zh-hant") || baseLocale.startsWith("zh-tw") -> "zh-TW"
            baseLocale.startsWith("zh") -> "zh-CN"
            baseLocale.isBlank() -> "en"
            else -> baseLocale.substringBefore('-')
        }

        val url = getBaseUrl() + "/api/v2/referral/code?locale=" + localeParam
        val response = sendJsonRequest(url, "GET", null, true)
        return ReferralCodeResponse.fromJson(response)
    }

    suspend fun getReferralStatus(): ReferralStatusResponse {
        val url = getBaseUrl() + "/api/v2/referral/status"
        val response = sendJsonRequest(url, "GET", null, true)
        return ReferralStatusResponse.fromJson(response)
    }

    /**
     * Sends the code and device id as a JSON POST body.
     */
    suspend fun claimReferral(code: String, deviceId: String): ReferralClaimResponse {
        val url = getBaseUrl() + "/api/v2/referral/claim"
        val body = JSONObject().apply {
            put("code", code)
            put("deviceId", deviceId)
        }
        // Goes through the lenient sender so that a 4xx rejection body reaches
        // ReferralClaimResponse.fromJson as data; 401, 429 and 5xx still throw.
        val response = sendJsonRequestLenient(url, "POST", body, true)
        return ReferralClaimResponse.fromJson(response)
    }

    suspend fun generateDramaScript(request: GenerateDramaScriptRequest): GenerateDramaScriptResponse {
        val url = getBaseUrl() + "/api/v2/generate-drama-script/async"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        return GenerateDramaScriptResponse.fromJson(response)
    }

    /**
     * Unlike the other v2 calls, the story is serialized here field by field and the reply is
     * parsed straight into InitialSceneData, with no ApiResponse envelope.
     */
    suspend fun generateInitialScenePreview(
        story: DreamStory,
        initialSceneText: String
    ): InitialSceneData {
        val url = getBaseUrl() + "/api/v1/generate-initial-scene-preview"
        val charactersJson = JSONArray()
        // Each character becomes one object with eight fields, and gender and role are sent by
        // their rawValue; no characters gives an empty array.
        story.characters.forEach { character ->
            charactersJson.put(JSONObject().apply {
                put("characterId", character.characterId)
                put("name", character.name)
                put("gender", character.gender.rawValue)
                put("age", character.age)
                put("personality", character.personality)
                put("appearance", character.appearance)
                put("speakingStyle", character.speakingStyle)
                put("role", character.role.rawValue)
            })
        }

        val body = JSONObject().apply {
            put("story", JSONObject().apply {
                put("title", story.title)
                put("summary", story.summary)
                put("characters", charactersJson)
                put("initialSceneText", initialSceneText)
            })
        }

        val response = sendJsonRequest(url, "POST", body, true)
        return InitialSceneData.fromJson(response)
    }

    /**
     * A non-blank AppConfig.customApiBaseUrl is used exactly as given, while null, "" or "  " fall
     * back to the built-in host. Every path appended to the result starts with "/".
     */
    fun getBaseUrl(): String {
        val configBaseUrl = AppConfig.customApiBaseUrl
        if (!configBaseUrl.isNullOrBlank()) {
            return configBaseUrl
        }
        return "https://api.app-backend.example"
    }

    /**
     * Builds the metadata for locally made responses: an ISO-8601 timestamp from Instant, the
     * fixed version "v1", and a request id from the current milliseconds, so two calls in the same
     * millisecond get the same id.
     */
    private fun createMetadata(): ApiMetadata {
        return ApiMetadata(
            Instant.now().toString(),
            "v1",
            "request_" + System.currentTimeMillis(),
            null
        )
    }

    /**
     * Does no network request; a null session comes back as a failed ApiResponse with code
     * CREATE_FAILED rather than as an exception, while exceptions from the repository propagate.
     */
    suspend fun createSession(request: CreateSessionRequest): ApiResponse<GameSession> {
        val session = GameSessionRepository.getOrCreateSession(
            gamePlayer = request.player,
            storyId = request.storyId,
            targetCharacterId = request.characterId
        )

        return if (session != null) {
            ApiResponse(success = true, data = session, error = null, metadata = createMetadata())
        } else {
            ApiResponse(
                success = false,
                data = null,
                error = ApiError(
                    code = "CREATE_FAILED",
                    message = "Session creation failed",
                    details = "Session service returned null"
                ),
                metadata = createMetadata()
            )
        }
    }

    suspend fun generateInitialScene(
        request: GenerateInitialSceneRequest,
        actionHandler: ChatActionHandler
    ): ApiResponse<GenerateInitialSceneResponse> {
        val baseUrl = getBaseUrl()
        // The handler's id is placed between "/api/" and the path, so an id of "v2" yields
        // "/api/v2/game/initial-scene".
        val url = baseUrl + "/api/" + actionHandler.id + "/game/initial-scene"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        // The envelope is parsed by ApiResponse.fromJson, and the lambda parses only its payload.
        return ApiResponse.fromJson(response) { sceneJson ->
            GenerateInitialSceneResponse.fromJson(sceneJson)
        }
    }

    /**
     * Streams the reply to request: onStart when it begins, onNarration and onCue with a character
     * key and its text (plain chat text comes as a cue under the key "narration"), onDone with the
     * full response, and onError for a failed event or a failed connection.
     */
    suspend fun sendMessage(
        request: SendMessageRequest,
        onStart: () -> Unit,
        onNarration: (String, String) -> Unit,
        onCue: (String, String) -> Unit,
        onDone: (SendMessageResponse) -> Unit,
        onError: (Throwable) -> Unit,
        apiVersion: ChatActionHandler
    ) {
        // The new stream is published before connecting, so it can be cancelled while connect is
        // still running; any stream already held in the slot is replaced without being cancelled
        // here.
        val stream = SseSession()
        activeStream = stream
        val baseUrl = getBaseUrl()
        val url = baseUrl + "/api/" + apiVersion.id + "/game/message/stream"
        try {
            val body = request.toJson()
            // Routes one event to its callback. Events that lack the key or text a kind needs are
            // dropped silently.
            val transformer: (EventData) -> Unit = { event ->
                when (event.type) {
                    EventType.START -> onStart()
                    EventType.NARRATION -> if (event.character != null && event.text != null) onNarration(event.character, event.text)
                    EventType.CUE -> if (event.character != null && event.text != null) onCue(event.character, event.text)
                    EventType.CHAT_TEXT -> if (event.text != null) onCue("narration", event.text)
                    // A DONE event without a response calls nothing.
                    EventType.DONE -> event.fullResponse?.let(onDone)
                    // Every failed event is reported as NETWORK_ERROR, whatever event.error holds.
                    EventType.FAIL -> onError(AiRequestException(ApiErrorCode.NETWORK_ERROR, event.error))
                }
            }
            // connect is given onError directly, so connection failures reach the caller through
            // that callback, while failed events come through the FAIL branch above.
            stream.connect(url, body, transformer, onError)
        } catch (e: Throwable) {
            // The slot is cleared only when building the body or connecting throws; on a normal
            // return the stream stays in activeStream.
            activeStream = null
            throw e
        }
    }

    /**
     * Same envelope parsing as generateInitialScene; failures are thrown, not wrapped in a Result
     * as in generateScenes.
     */
    suspend fun generateSuggestions(
        request: GenerateSuggestionsRequest
    ): ApiResponse<GenerateSuggestionsResponse> {
        val url = getBaseUrl() + "/api/v2/generate-suggestions"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        return ApiResponse.fromJson(response) { payload ->
            GenerateSuggestionsResponse.fromJson(payload)
        }
    }

    /**
     * Ideas for the next scene of a session. Failures, including an answer without suggestions,
     * come back inside the result.
     */
    suspend fun generateScenes(request: GenerateScenesRequest): Result<GenerateSuggestionsResponse> = runCatching {
        val url = getBaseUrl() + "/api/v2/generate-scenes"
        val response = sendJsonRequest(url, "POST", request.toJson(), true)
        // data is null when the envelope carries no payload, and the elvis turns that into
        // SUGGESTIONS_GENERATION_FAILED, which runCatching then wraps. The reply reuses the
        // suggestions response type.
        ApiResponse.fromJson(response) { GenerateSuggestionsResponse.fromJson(it) }.data
            ?: throw AiRequestException(ApiErrorCode.SUGGESTIONS_GENERATION_FAILED)
    }
}
