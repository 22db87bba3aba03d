/*
 * Holds a character's speaking style as three strings and exports it as a map.
 */
package com.obneren.mimel.core.models.ui

/**
 * 캐릭터 말투 스타일
 */
data class SpeakingStyle(
    val firstPersonPronoun: String,
    val speechPattern: String,
    val catchphrase: String
) {
    fun toMap(): Map<String, Any> {
        // Each key is the exact property name, such as "catchphrase".
        return mapOf(
            "firstPersonPronoun" to firstPersonPronoun,
            "speechPattern" to speechPattern,
            "catchphrase" to catchphrase
        )
    }
}
