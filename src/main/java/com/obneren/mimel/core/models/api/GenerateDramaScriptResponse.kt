/*
 * Parses a drama-script generation response, with metadata handed to DramaScriptMetadata.fromJson
 * when present. The org.json opt* reads fall back to defaults instead of throwing, so a missing
 * key never fails this parse.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class GenerateDramaScriptResponse(
    val success: Boolean,
    val storyId: String,
    val dramaScriptStatus: String,
    val metadata: DramaScriptMetadata?
) {
    companion object {
        fun fromJson(json: JSONObject): GenerateDramaScriptResponse {

            // When the key is absent, optBoolean gives false, so a missing flag reads as failure.
            val success = json.optBoolean("success")
            val storyId = json.optString("storyId")
            val dramaScriptStatus = json.optString("dramaScriptStatus")

            // Null when metadata is absent or not an object, which leaves the metadata field null.
            val metadataJson = json.optJSONObject("metadata")


            val metadata = metadataJson?.let { DramaScriptMetadata.fromJson(it) }


            return GenerateDramaScriptResponse(
                success = success,
                storyId = storyId,
                dramaScriptStatus = dramaScriptStatus,
                metadata = metadata
            )
        }
    }
}
