/*
 * Carries a game scene, its starting setup, the opening messages and optional character locations,
 * and converts them to and from JSON objects and plain maps. toMap nests each part's own map form,
 * and fromMap reads that shape back. fromMap returns null when the scene or setup is missing or is
 * not a map, while fromJson throws in that case through getJSONObject. Missing messages become an
 * empty list, but missing character locations stay null, so absent and empty stay distinct.
 */
package com.obneren.mimel.core.models.game

import org.json.JSONObject
import app.utils.getJsonArrayOrNull
import app.utils.getJsonObjectList

/**
 * Initial scene data.
 *
 * Holds the scene, its initial setup, the opening messages and the optional character locations.
 */
data class InitialSceneData(
    val scene: Scene,
    val initialSetup: InitialSetup,
    val messages: List<GameMessage>,
    val characterLocations: List<CharacterLocation>? = null,
) {
    fun toMap(): Map<String, Any> {
        // The map is mutable so the optional characterLocations entry can be added after the
        // required keys.
        val result = mutableMapOf<String, Any>(
            "scene" to scene.toMap(),
            "initialSetup" to initialSetup.toMap(),
            "messages" to messages.map { it.toRawData() },
        )
        // The key is written only when the list is non-null; an empty list is still written as an
        // empty list.
        characterLocations?.let { locations ->
            result["characterLocations"] = locations.map { it.toMap() }
        }
        return result
    }

    companion object {
        fun fromJson(json: JSONObject): InitialSceneData {
            val messagesJson = json.getJsonArrayOrNull("messages")
            // A missing messages array gives an empty list rather than null.
            val messages = messagesJson?.getJsonObjectList()?.map { GameMessage.fromJson(it) } ?: emptyList()

            val characterLocationsJson = json.getJsonArrayOrNull("characterLocations")
            // Without an elvis default, an absent array leaves characterLocations null.
            val characterLocations = characterLocationsJson?.getJsonObjectList()?.map { CharacterLocation.fromJson(it) }

            return InitialSceneData(
                scene = Scene.fromJson(json.getJSONObject("scene")),
                initialSetup = InitialSetup.fromJson(json.getJSONObject("initialSetup")),
                messages = messages,
                characterLocations = characterLocations,
            )
        }

        /**
         * The as? casts check only that a value is a Map at runtime, not its key or value types,
         * so the compiler's unchecked warning is silenced.
         */
        @Suppress("UNCHECKED_CAST")
        fun fromMap(map: Map<String, Any?>): InitialSceneData? {
            val scene = (map["scene"] as? Map<String, Any?>)?.let { Scene.fromMap(it) } ?: return null
            val initialSetup = (map["initialSetup"] as? Map<String, Any?>)?.let { InitialSetup.fromMap(it) } ?: return null
            // Entries that are not maps are skipped, as are any for which GameMessage.fromMap
            // yields null.
            val messages = (map["messages"] as? List<*>)?.mapNotNull { messageMap ->
                (messageMap as? Map<String, Any?>)?.let { GameMessage.fromMap(it) }
            } ?: emptyList()

            val characterLocations = (map["characterLocations"] as? List<*>)?.mapNotNull { locationMap ->
                (locationMap as? Map<String, Any?>)?.let { CharacterLocation.fromMap(it) }
            }

            return InitialSceneData(
                scene = scene,
                initialSetup = initialSetup,
                messages = messages,
                characterLocations = characterLocations,
            )
        }
    }
}
