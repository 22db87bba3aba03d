/*
 * Chooses the request and response handling by sdkVersion and falls back to the base
 * TopicsProvider for versions without special handling.
 */
package topics.api

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager

import compat.ApiCompat

import convert.ResponseConverters

/**
 * A [TopicsProvider] whose request building and response parsing depend on [sdkVersion].
 */
class VersionedTopicsProvider(
    topicsManager: TopicsManager,
    val sdkVersion: Int
) : TopicsProvider(topicsManager) {

    override fun parseResponse(response: GetTopicsResponse): TopicsResponse {
        // Versions 0 and 2 use ResponseConverters, while every other version uses the base topic
        // mapping.
        return when (sdkVersion) {
            0 -> ResponseConverters.toTopicsResult(response)
            2 -> ResponseConverters.toTopicsResult(response)
            else -> super.parseResponse(response)
        }
    }

    override fun buildRequest(request: TopicsRequest): GetTopicsRequest {
        return when (sdkVersion) {
            // Only these versions copy shouldRecordObservation into the request; version 3 and any
            // version above 4 use the base builder, which drops the flag.
            0, 1, 2, 4 -> ApiCompat.asTopicsRequestBuilder(ApiCompat.newTopicsRequestBuilder())
                .setShouldRecordObservation(request.shouldRecordObservation)
                .build()
            else -> super.buildRequest(request)
        }
    }
}
