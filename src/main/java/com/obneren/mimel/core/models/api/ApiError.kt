/*
 * Holds an API error object; a missing code or message becomes an empty string, while missing
 * details stay null.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class ApiError(
		val code: String,
		val message: String,
		val details: String?
) {
	companion object {
		fun fromJson(json: JSONObject): ApiError = ApiError(
				code = json.optString("code"),
				message = json.optString("message"),
				details = json.optString("details", null)
		)
	}
}
