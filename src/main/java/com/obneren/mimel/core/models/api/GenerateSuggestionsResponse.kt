/*
 * Parses a suggestions payload from JSON into a list of strings plus optional drop details, and
 * falls back to an empty list when no suggestions array is found.
 */
package com.obneren.mimel.core.models.api

import app.utils.getJsonArrayOrNull
import app.utils.getJsonObjectOrNull
import org.json.JSONObject

data class GenerateSuggestionsResponse(
    val suggestions: List<String>,
    val dropInfo: DropInfo?,
) {
    companion object {
        fun fromJson(json: JSONObject): GenerateSuggestionsResponse {
            val suggestionsArray = json.getJsonArrayOrNull("suggestions")
            // Each element is read with optString, so a non-string entry becomes text instead of
            // throwing.
            val suggestions = suggestionsArray?.let { arr ->
                (0 until arr.length()).map { arr.optString(it) }
            } ?: emptyList()

            // Drop info may come under either "drop_info" or "dropInfo"
            val dropInfo = json.getJsonObjectOrNull("drop_info")?.let { DropInfo.fromJson(it) }
                ?: json.getJsonObjectOrNull("dropInfo")?.let { DropInfo.fromJson(it) }

            return GenerateSuggestionsResponse(suggestions, dropInfo)
        }
    }
}
