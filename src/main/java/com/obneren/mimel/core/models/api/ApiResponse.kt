/*
 * Wraps an API reply in a generic envelope whose data part is parsed by a function the caller
 * supplies.
 */
package com.obneren.mimel.core.models.api

import app.utils.AppUtils
import org.json.JSONObject

data class ApiResponse<T>(
		val success: Boolean,
		val data: T?,
		val error: ApiError?,
		val metadata: ApiMetadata?
) {
	companion object {
		fun <T> fromJson(json: JSONObject, dataParser: (JSONObject) -> T): ApiResponse<T> {
			val dataJson = AppUtils.getJsonObjectOrNull(json, "data")
			// The parser runs only when a data object exists; otherwise data is null.
			val parsedData = dataJson?.let(dataParser)

			val errorJson = AppUtils.getJsonObjectOrNull(json, "error")
			val parsedError = errorJson?.let { ApiError.fromJson(it) }

			val metadataJson = AppUtils.getJsonObjectOrNull(json, "metadata")
			val parsedMetadata = metadataJson?.let { ApiMetadata.fromJson(it) }

			// A missing success flag reads as false.
			return ApiResponse(
					success = json.optBoolean("success"),
					data = parsedData,
					error = parsedError,
					metadata = parsedMetadata
			)
		}
	}
}
