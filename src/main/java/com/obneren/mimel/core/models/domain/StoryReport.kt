/*
 * Carries one report against a story: reason, optional details and image bytes, and reporter; id
 * defaults to a random UUID, createdAt to now.
 */
package com.obneren.mimel.core.models.domain

import java.util.Date
import java.util.UUID

data class StoryReport(
    val id: String = UUID.randomUUID().toString(),
    val storyId: String,
    val storyTitle: String,
    val reason: String,
    val details: String? = null,
    val evidenceImages: List<ByteArray> = emptyList(),
    val reporterUserId: String,
    val reporterEmail: String? = null,
    val reporterName: String? = null,
    val createdAt: Date = Date()
)
