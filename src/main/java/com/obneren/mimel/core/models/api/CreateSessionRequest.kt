/*
 * Holds the player and story id for a new session; characterId defaults to null.
 */
package com.obneren.mimel.core.models.api

import com.obneren.mimel.core.models.game.GamePlayer

data class CreateSessionRequest(
		val player: GamePlayer,
		val storyId: String,
		val characterId: String? = null
)
