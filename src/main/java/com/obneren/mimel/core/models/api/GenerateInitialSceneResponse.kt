/*
 * Parses the initial-scene response into setup, messages, current scene and drop info, passing
 * each nested object to its own fromJson. Only currentScene is required, and the other three parts
 * tolerate being absent.
 */
package com.obneren.mimel.core.models.api

import app.utils.getJsonArrayOrNull
import app.utils.getJsonObjectList
import app.utils.getJsonObjectOrNull
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.InitialSetup
import com.obneren.mimel.core.models.game.Scene
import org.json.JSONObject

data class GenerateInitialSceneResponse(
    val initialSetup: InitialSetup?,
    val messages: List<GameMessage>,
    val currentScene: Scene,
    val dropInfo: DropInfo?
) {
    companion object {
        fun fromJson(json: JSONObject): GenerateInitialSceneResponse {
            val messagesArray = json.getJsonArrayOrNull("messages")
            // A missing messages array becomes an empty list, so the messages field is never null
            // and callers can iterate it without a check.
            val messages = messagesArray?.getJsonObjectList()?.map { GameMessage.fromJson(it) } ?: emptyList()

            val initialSetupObj = json.getJsonObjectOrNull("initialSetup")
            val initialSetup = initialSetupObj?.let { InitialSetup.fromJson(it) }

            // getJSONObject throws a JSONException when currentScene is absent or not an object,
            // which fails the whole parse.
            val currentSceneObj = json.getJSONObject("currentScene")
            val currentScene = Scene.fromJson(currentSceneObj)

            val dropInfoObj = json.getJsonObjectOrNull("dropInfo")
            val dropInfo = dropInfoObj?.let { DropInfo.fromJson(it) }

            return GenerateInitialSceneResponse(initialSetup, messages, currentScene, dropInfo)
        }
    }
}
