/*
 * Holds display data for a popular character, with defaults so that only the id and name are
 * required; id, name and imageUrl are computed getters that read the character-prefixed fields.
 */
package com.obneren.mimel.core.models.ui

import com.obneren.mimel.core.models.enums.CharacterGender

/**
 * 인기 캐릭터 정보
 */
data class PopularCharacterInfo(
    val characterId: String,
    val characterName: String,
    val characterImageUrl: String? = null,
    val catchphrase: String = "",
    val description: String = "",
    val gender: CharacterGender = CharacterGender.Other,
    val popularity: Int = 0,
    val playCount: Int = 0,
    val selectionCount: Int = 0,
    val storyId: String? = null,
    val storyTitle: String? = null,
    val storyTags: List<String> = emptyList()
) {
    // characterId, characterName, characterImageUrl의 별칭 프로퍼티
    val id: String get() = characterId
    val name: String get() = characterName
    /**
     * Stays null when no image URL was given.
     */
    val imageUrl: String? get() = characterImageUrl
}
