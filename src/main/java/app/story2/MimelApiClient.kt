package app.story2

import app.diagnostics.RequestLogger
import app.logging.AppLog
import app.purchase.PurchaseErrors
import app.story.MultiActionLambda
import app.story.ProfileUpdateLambda
import app.story4.StreamChunkCallback
import app.story4.StreamErrorCallback
import app.story4.StreamEventCallback
import com.google.firebase.auth.FirebaseAuth
import com.obneren.mimel.core.models.api.ApiError
import com.obneren.mimel.core.models.api.ApiMetadata
import com.obneren.mimel.core.models.api.ApiResponse
import com.obneren.mimel.core.models.api.CreateSessionRequest
import com.obneren.mimel.core.models.api.GenerateDramaScriptRequest
import com.obneren.mimel.core.models.api.GenerateDramaScriptResponse
import com.obneren.mimel.core.models.api.GenerateInitialSceneRequest
import com.obneren.mimel.core.models.api.GenerateSuggestionsRequest
import com.obneren.mimel.core.models.api.SendMessageRequest
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.game.GameSession
import com.obneren.mimel.core.models.game.InitialSceneData
import com.obneren.mimel.core.models.referral.ReferralClaimResponse
import com.obneren.mimel.core.models.referral.ReferralCodeResponse
import com.obneren.mimel.core.models.referral.ReferralStatusResponse
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.Util
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Single shared client, so activeStream is one slot: each sendMessage call overwrites the previous
 * stream reference.
 */
object MimelApiClient {
    private val environment: Environment = Environment.DEVELOPMENT
    private val auth: FirebaseAuth = FirestoreProvider.auth()
    private val jsonMediaType = "application/json".toMediaType()
    private var activeStream: SseSession? = null
    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        a(30)
        b(60, TimeUnit.SECONDS)
        y = Util.b(60, TimeUnit.SECONDS)
        f = true
    }.build()

    private suspend fun sendJsonRequest(
        url: String,
        method: String,
        body: JSONObject?,
        authenticated: Boolean
    ): JSONObject {
        AppLog.tag("MimelApiClient")
        RequestLogger.logRequest(method, url, PurchaseErrors.getLanguageTag())
        val requestBuilder = Request.Builder().url(url)
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("X-Client-Platform", "Android")
        requestBuilder.header("X-App-Version", "1.0.1")
        requestBuilder.header("Accept-Language", PurchaseErrors.getLanguageTag())

        if (authenticated) {
            val currentUser = auth.getCurrentUser()
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            val tokenResult = currentUser.getIdToken(false)
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            // Every missing step (no signed-in user, no token task, null token) fails as
            // UNAUTHORIZED before any network call is made.
            val token = tokenResult.await()?.token
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            requestBuilder.header("Authorization", "Bearer $token")
        }

        val methodUpper = method.uppercase(Locale.US)
        // A null body becomes an empty JSON-typed body, but only POST, PUT and PATCH attach it;
        // DELETE always sends an empty body and GET none.
        val requestBodyObj = (body?.toString() ?: "").toRequestBody(jsonMediaType)

        // Any method not listed, including a misspelled one, is sent as GET.
        when (methodUpper) {
            "POST" -> requestBuilder.post(requestBodyObj)
            "PUT" -> requestBuilder.method("PUT", requestBodyObj)
            "PATCH" -> requestBuilder.method("PATCH", requestBodyObj)
            "DELETE" -> requestBuilder.method("DELETE", Util.EMPTY_REQUEST)
            else -> requestBuilder.method("GET", null)
        }

        val request = requestBuilder.build()

        return try {
            val response = httpClient.newCall(request).execute()
            response.use {
                // The body is read inside use so the response is closed on every path, including
                // the throws below.
                val responseBody = it.body?.string() ?: ""

                if (!it.isSuccessful) {
                    // Only 401, 429 and 5xx get their own codes; every other non-2xx status, 4xx
                    // or 3xx alike, becomes INVALID_RESPONSE and its body is dropped.
                    val errorCode = when (it.code) {
                        401 -> ApiErrorCode.UNAUTHORIZED
                        429 -> ApiErrorCode.RATE_LIMITED
                        in 500..599 -> ApiErrorCode.SERVER_ERROR
                        else -> ApiErrorCode.INVALID_RESPONSE
                    }
                    throw ApiException(errorCode, statusCode = it.code)
                }

                // A successful status with an empty or whitespace body is still an error;
                // malformed JSON instead ends in the generic catch as DECODING_ERROR.
                if (responseBody.isBlank()) {
                    throw ApiException(ApiErrorCode.INVALID_RESPONSE)
                }

                JSONObject(responseBody)
            }
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            throw ApiException(ApiErrorCode.NETWORK_ERROR, e.message)
        } catch (e: Exception) {
            throw ApiException(ApiErrorCode.DECODING_ERROR, e.message)
        }
    }

    // Like sendJsonRequest, but 4xx responses other than 401 and 429 are parsed as JSON instead of thrown.
    private suspend fun sendJsonRequestLenient(
        url: String,
        method: String,
        body: JSONObject?,
        authenticated: Boolean
    ): JSONObject {
        AppLog.tag("MimelApiClient")
        RequestLogger.logRequest(method, url, PurchaseErrors.getLanguageTag())
        val requestBuilder = Request.Builder().url(url)
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("X-Client-Platform", "Android")
        requestBuilder.header("X-App-Version", "1.0.1")
        requestBuilder.header("Accept-Language", PurchaseErrors.getLanguageTag())

        if (authenticated) {
            val currentUser = auth.getCurrentUser()
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            val tokenResult = currentUser.getIdToken(false)
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            val token = tokenResult.await()?.token
                ?: throw ApiException(ApiErrorCode.UNAUTHORIZED)
            requestBuilder.header("Authorization", "Bearer $token")
        }

        val methodUpper = method.uppercase(Locale.US)
        val requestBodyObj = (body?.toString() ?: "").toRequestBody(jsonMediaType)

        when (methodUpper) {
            "POST" -> requestBuilder.post(requestBodyObj)
            "PUT" -> requestBuilder.method("PUT", requestBodyObj)
            "PATCH" -> requestBuilder.method("PATCH", requestBodyObj)
            "DELETE" -> requestBuilder.method("DELETE", Util.EMPTY_REQUEST)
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
                        throw ApiException(errorCode, statusCode = it.code)
                    }
                }

                // A blank body still throws, even for a 4xx passed through above.
                if (responseBody.isBlank()) {
                    throw ApiException(ApiErrorCode.INVALID_RESPONSE)
                }

                JSONObject(responseBody)
            }
        } catch (e: ApiException) {
            throw e
        } catch (e: IOException) {
            throw ApiException(ApiErrorCode.NETWORK_ERROR, e.message)
        } catch (e: Exception) {
            throw ApiException(ApiErrorCode.DECODING_ERROR, e.message)
        }
    }

    suspend fun getReferralCode(): ReferralCodeResponse {
        val locale = Locale.getDefault().toLanguageTag()
        val baseLocale = locale.lowercase(Locale.US)

        // Checks are ordered: zh-hant and zh-tw must come before plain zh. For example, zh-Hant-HK
        // gives zh-TW, zh-Hans-CN gives zh-CN, and pt-BR gives pt.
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

    suspend fun claimReferral(code: String, deviceId: String): ReferralClaimResponse {
        val url = getBaseUrl() + "/api/v2/referral/claim"
        val body = JSONObject().apply {
            put("code", code)
            put("deviceId", deviceId)
        }
        // Lenient so that a 4xx claim rejection with a JSON body is parsed into a
        // ReferralClaimResponse instead of thrown.
        val response = sendJsonRequestLenient(url, "POST", body, true)
        return ReferralClaimResponse.fromJson(response)
    }

    suspend fun generateDramaScript(request: GenerateDramaScriptRequest): GenerateDramaScriptResponse {
        val url = getBaseUrl() + "/api/v2/generate-drama-script/async"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        return GenerateDramaScriptResponse.fromJson(response)
    }

    suspend fun generateInitialScenePreview(
        story: DreamStory,
        initialSceneText: String
    ): InitialSceneData {
        val url = getBaseUrl() + "/api/v1/generate-initial-scene-preview"
        val charactersJson = JSONArray()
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

    private fun getBaseUrl(): String {
        // A configured non-blank URL always wins; the fixed host is used only when it is null or
        // blank.
        val configBaseUrl = AvatarDefaults.apiBaseUrl
        if (!configBaseUrl.isNullOrBlank()) {
            return configBaseUrl
        }
        return "https://api.app-backend.example"
    }

    /**
     * The timestamp is ISO-8601 from Instant.toString(). The id is the epoch millis, for example
     * 1234 gives request_1234, so two calls in the same millisecond share an id.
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
     * Makes no HTTP call. A null session is reported as a failed ApiResponse with CREATE_FAILED
     * rather than thrown.
     */
    suspend fun createSession(request: CreateSessionRequest): ApiResponse<GameSession> {
        val session = GameSessionRepository.getOrCreateSession(
            player = request.player,
            storyId = request.storyId,
            characterId = request.characterId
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
        ref: ChatActionHandler
    ): ApiResponse<Any> {
        val baseUrl = getBaseUrl()
        // The handler id is a path segment, so an id of abc gives /api/abc/game/initial-scene.
        val url = baseUrl + "/api/" + ref.id + "/game/initial-scene"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        return ApiResponse.fromJson(response) { sessionJson ->
            GameSession.fromJson(sessionJson)
        }
    }

    suspend fun sendMessage(
        request: SendMessageRequest,
        onChunk: StreamChunkCallback,
        onStart: StreamEventCallback,
        onEnd: StreamEventCallback,
        onError: StreamErrorCallback,
        onUpdate: ProfileUpdateLambda,
        ref: ChatActionHandler
    ) {
        val stream = SseSession()
        // Stored before connecting so the stream is reachable while it runs. It is cleared here
        // only on failure; after a normal return it stays set until the next call replaces it.
        activeStream = stream
        val baseUrl = getBaseUrl()
        val url = baseUrl + "/api/" + ref.id + "/game/message/stream"
        try {
            val body = request.toJson()
            val transformer = MultiActionLambda(onChunk, onStart, onEnd, onError, onUpdate, 1)
            val terminator = StreamTerminator(onUpdate, 1)
            stream.connect(url, body, transformer, terminator)
        } catch (e: Throwable) {
            activeStream = null
            // Rethrown after clearing, so the caller still sees the original failure.
            throw e
        }
    }

    suspend fun generateSuggestions(
        request: GenerateSuggestionsRequest
    ): ApiResponse<Any> {
        val url = getBaseUrl() + "/api/v2/generate-suggestions"
        val body = request.toJson()
        val response = sendJsonRequest(url, "POST", body, true)
        // The payload is passed through unconverted, so data holds the raw JSON.
        return ApiResponse.fromJson(response) { payload ->
            payload
        }
    }
}
