/*
 * Holds one dialogue line parsed from JSON; character, text and type each stay null when their key
 * is missing.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

/**
 * 대사 응답
 */
data class DialogueResponse(
		val character: String?,
		val text: String?,
		val type: String?
) {
	companion object {
		fun fromJson(json: JSONObject): DialogueResponse = DialogueResponse(
				character = json.optString("character", null),
				text = json.optString("text", null),
				type = json.optString("type", null)
		)
	}
}
