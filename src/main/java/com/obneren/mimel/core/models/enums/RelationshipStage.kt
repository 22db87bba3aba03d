/*
 * Relationship stages pair a raw name with a points threshold. A stage is read from stored text,
 * falling back to FirstMeeting, or derived from points.
 */
package com.obneren.mimel.core.models.enums

enum class RelationshipStage(val rawValue: String, val minPoints: Int) {
    FirstMeeting("firstMeeting", 0),
    Acquaintance("acquaintance", 30),
    Friend("friend", 90),
    Crush("crush", 240),
    InLove("inLove", 600),
    Dating("dating", 3000),
    Marriage("marriage", 10_000);

    companion object {
        fun fromRaw(raw: String?): RelationshipStage {
            return values().firstOrNull { it.rawValue == raw } ?: FirstMeeting
        }

        // Highest stage whose threshold the points reach
        fun fromPoints(points: Int): RelationshipStage {
            // Depends on declaration order rising by minPoints: 250 points gives Crush (240 ≤ 250
            // < 600); negative points match nothing and return FirstMeeting.
            return values().lastOrNull { points >= it.minPoints } ?: FirstMeeting
        }
    }
}
