/*
 * Reads a drama script's scene count, estimated play time and optional warnings from JSON.
 */
package com.obneren.mimel.core.models.api

import org.json.JSONObject

data class DramaScriptMetadata(
		val sceneCount: Int,
		val estimatedPlayTime: Int,
		val warnings: List<String>?
) {
	companion object {
		fun fromJson(json: JSONObject): DramaScriptMetadata {
			val warningsArray = json.optJSONArray("warnings")
			// Warnings stay null when the array is absent; otherwise its entries are taken in
			// index order.
			val warnings = warningsArray?.let { array ->
				(0 until array.length()).map { i ->
					array.optString(i)
				}
			}

			// Missing counts read as 0.
			return DramaScriptMetadata(
					sceneCount = json.optInt("sceneCount"),
					estimatedPlayTime = json.optInt("estimatedPlayTime"),
					warnings = warnings
			)
		}
	}
}
