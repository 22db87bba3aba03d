/*
 * Parses one game-turn reply from a JSON object into a GameResponse. Each nested object or array
 * is handed to its own type's fromJson. A part that is missing is left as null, except the
 * dialogue responses, which fall back to an empty list so callers can always loop over them. The
 * key names mix snake_case for the nested sections with camelCase for the segment and narrative
 * flags, so each one has to match the sender exactly.
 */
package com.obneren.mimel.core.models.game

import com.obneren.mimel.core.models.api.CostInfo
import org.json.JSONObject
import app.utils.getBooleanOrNull
import app.utils.getIntOrNull
import app.utils.getJsonArrayOrNull
import app.utils.getJsonObjectList
import app.utils.getJsonObjectOrNull

data class GameResponse(
    val responses: List<CharacterDialogueResponse>,
    val characterRomanceChanges: List<CharacterRomanceChange>?,
    val characterLocationChanges: List<CharacterLocationChange>?,
    val triggerEvent: TriggerEventInfo?,
    val multipleResponseOptions: List<MultipleResponseOption>?,
    val costInfo: CostInfo?,
    val initialSetup: InitialSetup?,
    val sceneUpdate: SceneUpdate?,
    val currentSegmentIndex: Int?,
    val segmentCompleted: Boolean?,
    val narrativeChainProgress: NarrativeChainProgress?,
    val playerInitiatedNarrative: Boolean?
) {
    companion object {
        fun fromJson(json: JSONObject): GameResponse {
            // The order of the arguments has no effect, because each field is read from the json
            // independently. If "responses" is missing, the result is an empty list, while a
            // missing "trigger_event" or "cost_info" gives null. currentSegmentIndex and the two
            // flags are read with getIntOrNull and getBooleanOrNull, so a missing value stays null
            // instead of turning into 0 or false.
            return GameResponse(
                responses = json.getJsonArrayOrNull("responses")?.getJsonObjectList()?.map { CharacterDialogueResponse.fromJson(it) } ?: emptyList(),
                characterRomanceChanges = json.getJsonArrayOrNull("character_romance_changes")?.getJsonObjectList()?.map { CharacterRomanceChange.fromJson(it) },
                characterLocationChanges = json.getJsonArrayOrNull("character_location_changes")?.getJsonObjectList()?.map { CharacterLocationChange.fromJson(it) },
                triggerEvent = json.getJsonObjectOrNull("trigger_event")?.let { TriggerEventInfo.fromJson(it) },
                multipleResponseOptions = json.getJsonArrayOrNull("multiple_response_options")?.getJsonObjectList()?.map { MultipleResponseOption.fromJson(it) },
                costInfo = json.getJsonObjectOrNull("cost_info")?.let { CostInfo.fromJson(it) },
                initialSetup = json.getJsonObjectOrNull("initial_setup")?.let { InitialSetup.fromJson(it) },
                sceneUpdate = json.getJsonObjectOrNull("scene_update")?.let { SceneUpdate.fromJson(it) },
                currentSegmentIndex = json.getIntOrNull("currentSegmentIndex"),
                segmentCompleted = json.getBooleanOrNull("segmentCompleted"),
                narrativeChainProgress = json.getJsonObjectOrNull("narrative_chain_progress")?.let { NarrativeChainProgress.fromJson(it) },
                playerInitiatedNarrative = json.getBooleanOrNull("playerInitiatedNarrative")
            )
        }
    }
}
