/*
 * Maps stored raw text to a gender with an exact, case-sensitive match; null or unrecognized
 * values yield Unknown.
 */
package com.obneren.mimel.core.models.enums

enum class CharacterGender(val rawValue: String) {
    Male("male"),
    Female("female"),
    Other("other"),
    Unknown("unknown");

    companion object {
        fun fromRaw(raw: String?): CharacterGender {
            return values().firstOrNull { it.rawValue == raw } ?: Unknown
        }
    }
}
