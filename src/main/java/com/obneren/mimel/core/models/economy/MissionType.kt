/*
 * Lists mission kinds by the key stored in mission documents; fromRaw needs an exact key match and
 * returns DAILY_LOGIN for null or unmatched values.
 */
package com.obneren.mimel.core.models.economy

enum class MissionType(val key: String) {
    DAILY_LOGIN("daily_login"),
    CONVERSATION("conversation"),
    CONVERSATION_DAILY_5("conversation_daily_5"),
    CONVERSATION_STREAK_7("conversation_streak_7"),
    STORY_CREATION("story_creation"),
    STORY_PUBLISH("story_publish"),
    COMMENT_STORY("comment_story"),
    VIEW_STORY("view_story"),
    SHARE_STORY("share_story");

    companion object {
        fun fromRaw(value: String?): MissionType =
            entries.find { it.key == value } ?: DAILY_LOGIN
    }
}
