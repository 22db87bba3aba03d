/*
 * Builds a MultipleResponseOption from one JSON object: the nested response and romance-change
 * arrays each go through their own element type's fromJson, and the string fields are read with
 * optString, which gives an empty string for a missing key.
 */
package com.obneren.mimel.core.models.game

import app.utils.optJSONArrayOrNull
import app.utils.toJSONObjectList
import org.json.JSONObject

/**
 * One selectable option carrying several character responses,
 * optional romance changes, a style and a description.
 */
data class MultipleResponseOption(
    val id: String,
    val responses: List<CharacterDialogueResponse>,
    val characterRomanceChanges: List<CharacterRomanceChange>?,
    val style: String,
    val description: String
) {
    companion object {
        fun fromJson(json: JSONObject): MultipleResponseOption {
            // If any step of this chain yields null, the list falls back to empty, so responses is
            // never null.
            val responsesList = json.optJSONArrayOrNull("responses")?.toJSONObjectList()?.map {
                CharacterDialogueResponse.fromJson(it)
            } ?: emptyList()

            // Extract romance changes if present
            val romanceChangesList = json.optJSONArrayOrNull("character_romance_changes")
                ?.toJSONObjectList()
                ?.map { romanceChange ->
                    CharacterRomanceChange.fromJson(romanceChange)
                }

            // characterRomanceChanges gets no default, so it stays null instead of empty when its
            // array chain yields null, letting callers tell "absent" from "no changes".
            return MultipleResponseOption(
                id = json.optString("id"),
                responses = responsesList,
                characterRomanceChanges = romanceChangesList,
                style = json.optString("style"),
                description = json.optString("description")
            )
        }
    }
}
