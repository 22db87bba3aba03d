/*
 * Pairs a genre id with a name resource id and sub-tag resource ids.
 */
package com.obneren.mimel.core.models

data class GenreItem(
    val id: GenreId,
    val nameRes: Int,
    val subTagRes: List<Int>
)
