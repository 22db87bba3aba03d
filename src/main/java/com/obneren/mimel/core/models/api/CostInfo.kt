/*
 * Holds the token counts, costs and response time reported for a request; every field is nullable
 * and is read through AppUtils helpers, so each one can be absent independently.
 */
package com.obneren.mimel.core.models.api

import app.utils.AppUtils
import org.json.JSONObject

data class CostInfo(
		val inputTokens: Int?,
		val outputTokens: Int?,
		val totalTokens: Int?,
		val inputCost: Double?,
		val outputCost: Double?,
		val totalCost: Double?,
		val responseTime: Int?
) {
	companion object {
		/**
		 * Token counts and responseTime go through the Int helper, and the three costs go through
		 * the Double helper.
		 */
		fun fromJson(json: JSONObject): CostInfo = CostInfo(
				inputTokens = AppUtils.getIntOrNull(json, "inputTokens"),
				outputTokens = AppUtils.getIntOrNull(json, "outputTokens"),
				totalTokens = AppUtils.getIntOrNull(json, "totalTokens"),
				inputCost = AppUtils.getDoubleOrNull(json, "inputCost"),
				outputCost = AppUtils.getDoubleOrNull(json, "outputCost"),
				totalCost = AppUtils.getDoubleOrNull(json, "totalCost"),
				responseTime = AppUtils.getIntOrNull(json, "responseTime")
		)
	}
}
