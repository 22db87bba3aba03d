/*
 * Turns a send-message reply into typed game objects, handing each message, the game response, the
 * current scene and the drop details to their own fromJson methods. Only gameResponse is
 * mandatory. A null lookup for messages, scene or drop details gives an empty list or null, and a
 * missing romance level becomes NaN.
 */
package com.obneren.mimel.core.models.api

import app.utils.getJsonArrayOrNull
import app.utils.getJsonObjectList
import app.utils.getJsonObjectOrNull
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GameResponse
import com.obneren.mimel.core.models.game.Scene
import org.json.JSONObject

data class SendMessageResponse(
    val messages: List<GameMessage>,
    val gameResponse: GameResponse,
    val currentScene: Scene?,
    val romanceLevel: Double,
    val dropInfo: DropInfo?,
) {
    companion object {
        fun fromJson(json: JSONObject): SendMessageResponse {
            val messagesArray = json.getJsonArrayOrNull("messages")
            val messages = messagesArray?.getJsonObjectList()?.map { GameMessage.fromJson(it) } ?: emptyList()
            // getJSONObject throws JSONException if gameResponse is missing or is not an object,
            // so the whole parse fails here.
            val gameResponseJson = json.getJSONObject("gameResponse")
            val gameResponse = GameResponse.fromJson(gameResponseJson)
            val sceneJson = json.getJsonObjectOrNull("currentScene")
            val scene = sceneJson?.let { Scene.fromJson(it) }
            val romanceLevel = json.optDouble("romanceLevel")
            val dropInfoJson = json.getJsonObjectOrNull("dropInfo")
            val dropInfo = dropInfoJson?.let { DropInfo.fromJson(it) }

            return SendMessageResponse(messages, gameResponse, scene, romanceLevel, dropInfo)
        }
    }
}
