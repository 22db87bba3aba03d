/*
 * Story visibility with the raw names used for storage.
 */
package com.obneren.mimel.core.models.enums

enum class StoryVisibility(val rawValue: String) {
    Public("public"),
    Private("private"),
    Invitation("invitation"),
    Draft("draft"),
    Unknown("unknown");

    companion object {
        fun fromRaw(raw: String?): StoryVisibility {
            // Matching ignores case, so "PUBLIC" gives Public; null and every other value,
            // including "unknown", map to Private.
            return when (raw?.lowercase()) {
                "public" -> Public
                "private" -> Private
                "draft" -> Draft
                "invitation" -> Invitation
                else -> Private
            }
        }
    }
}
