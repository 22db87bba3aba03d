/*
 * Opens an authenticated server-sent-events stream for story requests. connect logs the request,
 * obtains a Firebase ID token, and posts the JSON body with event-stream headers. It then hands
 * the connection to an SseListener, which parses each event and delivers events and errors through
 * the given callbacks on the main thread.
 * All instances share one OkHttpClient whose long read and write timeouts suit a slow stream.
 */
package app.story2

import android.os.Handler
import android.os.Looper
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.sse.EventSource
import okhttp3.sse.EventSources
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * SSE client using OkHttp EventSource.
 */
internal class SseSession {
    private val httpClient: OkHttpClient = streamHttpClient

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the live stream created by connect and is replaced on each call.
     */
    var eventSource: EventSource? = null
    /** Set when the caller cancels the stream; the listener then drops whatever still arrives. */
    @JvmField
    var isCancelled = false

    @Throws(AiRequestException::class)
    suspend fun connect(
        url: String,
        body: JSONObject,
        onEvent: (EventData) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        Log.d(TAG, "$url (${UserSession.getLanguageTag()})")

        // A missing signed-in user and a null token both raise UNAUTHORIZED before any network
        // call. Passing false to getIdToken reuses the cached token unless it has expired.
        val idToken = UserSession.getIdToken(false)
            ?: throw AiRequestException(ApiErrorCode.UNAUTHORIZED)

        val requestBody = body.toString()
            .toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .header("Accept", "text/event-stream")
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer $idToken")
            .header("Cache-Control", "no-cache")
            .header("Accept-Language", UserSession.getLanguageTag())
            .build()

        val handler = SseListener(this, onEvent, onError)
        // The factory starts the request asynchronously. connect returns as soon as the request is
        // enqueued, and results arrive only through the listener callbacks.
        val es = EventSources.createFactory(httpClient)
            .newEventSource(request, handler)
        eventSource = es
    }

    companion object {
        private const val TAG = "SseClient"

        /**
         * The 300-second read timeout lets the stream stay silent for up to five minutes between
         * events before OkHttp fails it.
         */
        private val streamHttpClient: OkHttpClient =
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()

    }
}
