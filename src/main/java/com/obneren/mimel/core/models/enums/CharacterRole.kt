/*
 * Parses a stored role string by exact, case-sensitive match; null or unrecognized text defaults
 * to Supporting.
 */
package com.obneren.mimel.core.models.enums

enum class CharacterRole(val rawValue: String) {
    Romanceable("romanceable"),
    Supporting("supporting"),
    Villain("villain");

    companion object {
        fun fromRaw(raw: String?): CharacterRole {
            return values().firstOrNull { it.rawValue == raw } ?: Supporting
        }
    }
}
