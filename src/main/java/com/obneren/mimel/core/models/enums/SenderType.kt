/*
 * Parses a message's sender kind from its raw string by exact match; null or unrecognized values
 * become Character.
 */
package com.obneren.mimel.core.models.enums

enum class SenderType(val rawValue: String) {
    User("user"),
    Character("character"),
    System("system"),
    Narration("narration");

    companion object {
        fun fromRaw(raw: String?): SenderType {
            return values().firstOrNull { it.rawValue == raw } ?: Character
        }
    }
}
