/*
 * Genre ids, each paired with the lowercase snake_case string that GenreCatalog stores and
 * compares.
 */
package com.obneren.mimel.core.models

enum class GenreId(val rawValue: String) {
    RomanceComedy("romance_comedy"),
    LoveTriangle("love_triangle"),
    Isekai("isekai"),
    Bl("bl"),
    Gl("gl"),
    School("school"),
    Fantasy("fantasy"),
    ObsessiveLove("obsessive_love"),
    Sadist("sadist"),
    AgeGap("age_gap"),
    Revenge("revenge"),
    Possessive("possessive"),
    Arrogant("arrogant"),
    Tsundere("tsundere"),
    SpecialAbility("special_ability"),
    Yakuza("yakuza"),
    Host("host"),
    OtomeReverseHarem("otome_reverse_harem"),
    Mystery("mystery");

    companion object {
        /**
         * Matches exactly and case-sensitively; null or unknown strings give null.
         */
        fun fromRaw(raw: String?): GenreId? = entries.firstOrNull { it.rawValue == raw }
    }
}
