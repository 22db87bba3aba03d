/*
 * The stand-in's searchPublicStories and searchCharacters (see ServerFunctions). Payload {query,
 * locale, mode, limit, offset, withImagesOnly, allowAdult}; result {hits: [document data with its
 * id], totalHits}. A hit's text fields contain the query, case-insensitively (all documents for a
 * blank query); adult stories only with allowAdult; withImagesOnly keeps documents with a cover or
 * character image. mode "recent" orders by createdAt, newest first; otherwise ("popular") by
 * playCount + viewCount + likeCount, then createdAt. locale is not used: there is no translated
 * index (the app localizes hits itself). No sign-in is needed.
 */
package com.google.firebase.functions

import com.google.firebase.Timestamp
import com.google.firebase.functions.ServerFunctions.done

internal object SearchCallables {
    fun searchPublicStories(data: Map<*, *>): Map<String, Any?> =
        search(data, ServerFunctions.PUBLIC_STORIES, listOf("title", "summary", "introduction", "tags", "category")) { doc ->
            (data["allowAdult"] == true || doc["isAdultContent"] != true) &&
                (data["withImagesOnly"] != true || hasText(doc["coverImageUrl"]) ||
                    (doc["characters"] as? List<*>).orEmpty().any { hasText((it as? Map<*, *>)?.get("image")) })
        }

    fun searchCharacters(data: Map<*, *>): Map<String, Any?> =
        search(data, ServerFunctions.CHARACTERS, listOf("name", "displayName")) { doc ->
            data["withImagesOnly"] != true || hasText(doc["image"])
        }

    private fun search(
        data: Map<*, *>, collection: String, textFields: List<String>, keep: (Map<String, Any?>) -> Boolean,
    ): Map<String, Any?> {
        val query = (data["query"] as? String).orEmpty().trim().lowercase()
        val limit = (data["limit"] as? Number)?.toInt() ?: 20
        val offset = (data["offset"] as? Number)?.toInt() ?: 0
        val created = compareByDescending<Map<String, Any?>> { it["createdAt"] as? Timestamp }
        val order = if (data["mode"] == "recent") created
        else compareByDescending<Map<String, Any?>> { ServerFunctions.count(it, "playCount") + ServerFunctions.count(it, "viewCount") + ServerFunctions.count(it, "likeCount") }.then(created)
        val hits = ServerFunctions.db.collection(collection).get().done().documents
            .map { snapshot -> snapshot.data.orEmpty().toMutableMap<String, Any?>().apply { putIfAbsent("id", snapshot.id) } }
            .filter { doc -> keep(doc) && (query.isEmpty() || textFields.any { matches(doc[it], query) }) }
            .sortedWith(order)
        return mapOf("hits" to hits.drop(offset.coerceAtLeast(0)).take(limit.coerceAtLeast(0)), "totalHits" to hits.size)
    }

    private fun matches(value: Any?, query: String): Boolean = when (value) {
        is String -> value.lowercase().contains(query)
        is List<*> -> value.any { matches(it, query) }
        else -> false
    }

    private fun hasText(value: Any?) = (value as? String)?.isNotBlank() == true
}
