package com.obneren.mimel.core.models.ui

import java.util.UUID

/**
 * 장르 옵션
 */
data class GenreOption(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val description: String? = null,
    val iconName: String? = null
)
