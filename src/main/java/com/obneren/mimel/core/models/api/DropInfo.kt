/*
 * Holds the drop counters from an API JSON object, all nullable, and builds them in fromJson by
 * reading each key through the app.utils helpers.
 */
package com.obneren.mimel.core.models.api

import app.utils.getBooleanOrNull
import app.utils.getIntOrNull
import org.json.JSONObject

data class DropInfo(
    val balance: Int?,
    val consumed: Int?,
    val dropCost: Int?,
    val isFreeUse: Boolean?,
    val remainingFreeUses: Int?,
    val totalUsedToday: Int?,
    val userBalance: Int?
) {
    companion object {
        fun fromJson(json: JSONObject): DropInfo {
            // Arguments are positional and six of seven are Int?, so reordering the constructor
            // parameters would still compile but silently swap values.
            return DropInfo(
                json.getIntOrNull("balance"),
                json.getIntOrNull("consumed"),
                json.getIntOrNull("dropCost"),
                json.getBooleanOrNull("isFreeUse"),
                json.getIntOrNull("remainingFreeUses"),
                json.getIntOrNull("totalUsedToday"),
                json.getIntOrNull("userBalance")
            )
        }
    }
}
