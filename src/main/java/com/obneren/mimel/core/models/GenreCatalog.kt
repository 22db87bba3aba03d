/*
 * Converts between stored genre ids, localized display names and English aliases. Lookups first
 * try an exact raw id, then a localized name (only in the Context overloads), then the lowercase
 * aliases. Input that matches nothing is returned, so unknown genres pass through unchanged.
 * normalizeFavorites applies this conversion to each element so that stored favorites become raw
 * ids.
 */
package com.obneren.mimel.core.models

import android.content.Context
import com.obneren.mimel.R

object GenreCatalog {

    /**
     * Name lookups and recommended() scan this list in order, and the first match wins.
     * subTagRes are plain Ints, and some values recur across genres, for example the first
     * value of Isekai and Fantasy.
     */
    val all: List<GenreItem> = listOf(
        GenreItem(
            id = GenreId.RomanceComedy,
            nameRes = R.string.genre_ROMANCE_COMEDY,
            subTagRes = listOf(2131886791, 2131886759, 2131886799)
        ),
        GenreItem(
            id = GenreId.LoveTriangle,
            nameRes = R.string.genre_LOVE_TRIANGLE,
            subTagRes = listOf(2131886794, 2131886760, 2131886773)
        ),
        GenreItem(
            id = GenreId.Isekai,
            nameRes = R.string.genre_ISEKAI,
            subTagRes = listOf(2131886775, 2131886755, 2131886786)
        ),
        GenreItem(
            id = GenreId.Bl,
            nameRes = R.string.genre_BL,
            subTagRes = listOf(2131886776)
        ),
        GenreItem(
            id = GenreId.Gl,
            nameRes = R.string.genre_GL,
            subTagRes = listOf(2131886769, 2131886805)
        ),
        GenreItem(
            id = GenreId.School,
            nameRes = R.string.genre_SCHOOL,
            subTagRes = listOf(2131886801, 2131886804, 2131886758)
        ),
        GenreItem(
            id = GenreId.Fantasy,
            nameRes = R.string.genre_FANTASY,
            subTagRes = listOf(2131886775, 2131886767, 2131886768)
        ),
        GenreItem(
            id = GenreId.ObsessiveLove,
            nameRes = R.string.genre_OBSESSIVE_LOVE,
            subTagRes = listOf(2131886782, 2131886787, 2131886756)
        ),
        GenreItem(
            id = GenreId.Sadist,
            nameRes = R.string.genre_SADIST,
            subTagRes = listOf(2131886766, 2131886796, 2131886770)
        ),
        GenreItem(
            id = GenreId.AgeGap,
            nameRes = R.string.genre_AGE_GAP,
            subTagRes = listOf(2131886783, 2131886803, 2131886754)
        ),
        GenreItem(
            id = GenreId.Revenge,
            nameRes = R.string.genre_REVENGE,
            subTagRes = listOf(2131886793, 2131886757, 2131886772)
        ),
        GenreItem(
            id = GenreId.Possessive,
            nameRes = R.string.genre_POSSESSIVE,
            subTagRes = listOf(2131886778, 2131886763, 2131886802)
        ),
        GenreItem(
            id = GenreId.Arrogant,
            nameRes = R.string.genre_ARROGANT,
            subTagRes = listOf(2131886789, 2131886788, 2131886761)
        ),
        GenreItem(
            id = GenreId.Tsundere,
            nameRes = R.string.genre_TSUNDERE,
            subTagRes = listOf(2131886781, 2131886798, 2131886771)
        ),
        GenreItem(
            id = GenreId.SpecialAbility,
            nameRes = R.string.genre_SPECIAL_ABILITY,
            subTagRes = listOf(2131886790, 2131886800, 2131886777)
        ),
        GenreItem(
            id = GenreId.Yakuza,
            nameRes = R.string.genre_YAKUZA,
            subTagRes = listOf(2131886784, 2131886762, 2131886774)
        ),
        GenreItem(
            id = GenreId.Host,
            nameRes = R.string.genre_HOST,
            subTagRes = listOf(2131886780, 2131886797, 2131886795)
        ),
        GenreItem(
            id = GenreId.OtomeReverseHarem,
            nameRes = R.string.genre_OTOME_REVERSE_HAREM,
            subTagRes = listOf(2131886785, 2131886779)
        ),
        GenreItem(
            id = GenreId.Mystery,
            nameRes = R.string.genre_MYSTERY,
            subTagRes = listOf(2131886765, 2131886792, 2131886764)
        )
    )

    /**
     * Results keep catalog order, so LoveTriangle comes before Isekai.
     */
    fun recommended(): List<GenreItem> =
        all.filter { it.id == GenreId.LoveTriangle || it.id == GenreId.Isekai }

    /**
     * Lookups lowercase their input before matching. add lowercases its key, but the two put calls
     * must already be written in lowercase.
     */
    private val aliasMap: Map<String, GenreId> = buildMap {
        // English display names
        fun add(display: String, id: GenreId) { put(display.lowercase(), id) }
        add("bl", GenreId.Bl)
        add("gl", GenreId.Gl)
        add("romantic comedy", GenreId.RomanceComedy)
        add("love triangle", GenreId.LoveTriangle)
        add("isekai", GenreId.Isekai)
        add("school", GenreId.School)
        add("fantasy", GenreId.Fantasy)
        add("devoted love", GenreId.ObsessiveLove)
        add("sadistic", GenreId.Sadist)
        add("age gap", GenreId.AgeGap)
        add("revenge", GenreId.Revenge)
        add("possessive", GenreId.Possessive)
        add("arrogant", GenreId.Arrogant)
        add("tsundere", GenreId.Tsundere)
        add("special ability", GenreId.SpecialAbility)
        add("yakuza", GenreId.Yakuza)
        add("host club", GenreId.Host)
        add("reverse harem", GenreId.OtomeReverseHarem)
        add("mystery", GenreId.Mystery)
        // Spelled-out variants
        put("boys' love", GenreId.Bl)
        put("girls' love", GenreId.Gl)
    }

    /**
     * Localized names are compared first, both sides trimmed and lowercased, so a name in the
     * current locale wins; aliases are the fallback, so English names resolve in any locale. For
     * example, " Age Gap " becomes "age gap" and maps to AgeGap through aliasMap when no localized
     * name equals it.
     */
    private fun idForDisplayName(context: Context, displayName: String): GenreId? {
        val normalized = displayName.trim().lowercase()
        for (item in all) {
            val itemName = context.getString(item.nameRes).trim().lowercase()
            if (itemName == normalized) return item.id
        }
        return aliasMap[normalized]
    }

    fun displayName(context: Context, id: GenreId): String {
        val item = all.firstOrNull { it.id == id }
        // If an id has no catalog entry, its rawValue is used instead.
        return item?.nameRes?.let { context.getString(it) } ?: id.rawValue
    }

    fun displayNameForMaybeId(context: Context, value: String): String {
        val trimmed = value.trim()
        // Raw ids take priority, so "mystery" matches the id before any name check; unmatched
        // input is returned trimmed.
        GenreId.fromRaw(trimmed)?.let { return displayName(context, it) }
        idForDisplayName(context, trimmed)?.let { id -> return displayName(context, id) }
        return trimmed
    }

    fun normalizeToId(value: String): String {
        // The raw-id check uses the untrimmed value and returns it as given. For example, " bl "
        // fails the id check, then matches the alias "bl" and returns "bl". Unmatched input comes
        // back untrimmed.
        GenreId.fromRaw(value)?.let { return value }
        val key = value.trim().lowercase()
        aliasMap[key]?.let { return it.rawValue }
        return value
    }

    fun normalizeToId(context: Context, value: String): String {
        val trimmed = value.trim()
        GenreId.fromRaw(trimmed)?.let { return it.rawValue }
        // Aliases are reached only through idForDisplayName, and unmatched input is returned
        // trimmed.
        idForDisplayName(context, trimmed)?.let { return it.rawValue }
        return trimmed
    }

    /**
     * Output keeps the size and order of the input, and duplicates stay.
     */
    fun normalizeFavorites(values: List<String>): List<String> = values.map { normalizeToId(it) }

    fun normalizeFavorites(context: Context, values: List<String>): List<String> = values.map { normalizeToId(context, it) }
}
