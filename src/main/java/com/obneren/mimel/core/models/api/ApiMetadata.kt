/*
 * Holds the metadata block of an API response; a missing timestamp or version becomes an empty
 * string, and a missing requestId stays null.
 */
package com.obneren.mimel.core.models.api

import app.utils.AppUtils
import org.json.JSONObject

data class ApiMetadata(
		val timestamp: String,
		val version: String,
		val requestId: String?,
		val requiredDrops: Int?
) {
	companion object {
		fun fromJson(json: JSONObject): ApiMetadata = ApiMetadata(
				timestamp = json.optString("timestamp"),
				version = json.optString("version"),
				requestId = json.optString("requestId", null),
				requiredDrops = AppUtils.getIntOrNull(json, "requiredDrops")
		)
	}
}
