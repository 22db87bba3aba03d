/*
 * Requests ad topics from the platform TopicsManager as a suspend call. buildRequest and
 * parseResponse are open hooks that subclasses override.
 */
package topics.api

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import compat.ApiCompat

import executors.DirectExecutor

import kotlinx.coroutines.suspendCancellableCoroutine

import outcome.ResultCallback

abstract class TopicsProvider(val topicsManager: TopicsManager) {

    open fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        // The base version ignores the request argument, so its options are not applied.
        return ApiCompat.asTopicsRequestBuilder(ApiCompat.newTopicsRequestBuilder()).build()
    }

    open fun parseResponse(response: GetTopicsResponse): TopicsResponse {
        return TopicsResponse(
            topics = response.topics.map { TopicInfo(it.taxonomyVersion, it.modelVersion, it.topicId) }
        )
    }

    open suspend fun requestTopics(request: TopicsRequest): TopicsResponse {
        val req = buildRequest(request)
        // Suspends until the ResultCallback resumes the continuation with the platform response or
        // an error; the response is then mapped through parseResponse.
        return suspendCancellableCoroutine<GetTopicsResponse> { continuation ->
            topicsManager.getTopics(req, DirectExecutor(0), ResultCallback(continuation))
        }.let(::parseResponse)
    }
}
