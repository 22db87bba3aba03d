/*
 * Plain record of a saved play session, with its identifiers, timestamps and message count.
 */
package com.obneren.mimel.core.models.game

import java.util.Date

data class StoredGameSession(
    val id: String,
    val storyId: String,
    val characterId: String,
    val playerName: String,
    val lastMessage: String? = null,
    val lastPlayedAt: Date,
    val createdAt: Date,
    val messageCount: Int
)
