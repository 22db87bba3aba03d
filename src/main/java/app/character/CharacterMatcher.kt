/*
 * Resolves free-form speaker names to story characters and tells whether a name means the player,
 * the narrator or the system. getCharacterByName checks a per-name cache and then calls
 * matchCharacter, which tries exact and structural rules in a fixed order before falling back to
 * fuzzy scoring. That scoring compares keys built by nameVariants and normalizeName with ICU
 * transliterators, using edit distance, and accepts only scores of 85 or more. Assigning
 * storyCharacters clears the cache. currentPlayer, the session profile and cached preferences feed
 * the self-name checks, which rebuild their sets on every call.
 */
package app.character

import android.icu.text.Transliterator
import app.story2.UserSession
import app.ui.MimelUiHelper
import com.obneren.mimel.core.models.domain.StoryCharacter
import com.obneren.mimel.core.models.game.GameMessage
import com.obneren.mimel.core.models.game.GamePlayer
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

/**
 * Shared helpers for resolving free-form speaker names to story characters.
 * Normalizes names across languages and reuses cached matches per story session.
 */
object CharacterMatcher {
    /**
     * Picks which suffix-stripping rules normalizeName applies; detectLanguage chooses it from the
     * default locale, never from the text being matched.
     */
    private enum class Language { EN, JA, KO, ZH_TW, ZH_CN }

    /**
     * Keyed by the trimmed query; a stored null records a miss, so a repeated unknown name skips
     * matching until the roster is reassigned.
     */
    private val characterCache = mutableMapOf<String, StoryCharacter?>()
    /**
     * Any assignment, even of the same list, empties the cache, so earlier hits and cached misses
     * are recomputed against the new roster.
     */
    var storyCharacters: List<StoryCharacter>? = null
        set(value) {
            field = value
            characterCache.clear()
        }

    // Shared labels that always refer to the player.
    private val selfAliases: Set<String> = setOf(
        "You",
        "user",
        "Player",
        "あなた",
        "プレイヤー",
        "ユーザー",
        "당신",
        "플레이어",
        "玩家",
        "你"
    )
    /**
     * Holds the names that isSelfName compares against; only refreshSelfNames fills it, after
     * clearing it, so its contents reflect the most recent isSelfName call.
     */
    private val selfDisplayNames: LinkedHashSet<String> = linkedSetOf()
    /**
     * Starts with the same contents refreshSelfNames rebuilds: the shared aliases plus the
     * protagonist label.
     */
    private val selfNames: LinkedHashSet<String> = linkedSetOf<String>().apply {
        addAll(selfAliases)
        add("主人公")
    }

    /**
     * Supplies the story player's name to getUserDisplayName and to the self-name sets; callers
     * assign it, and null simply skips that source.
     */
    var currentPlayer: GamePlayer? = null

    /**
     * Lowercased once with Locale.US so a lowercased query can be tested by plain membership;
     * lowercasing leaves the CJK entries unchanged.
     */
    val narratorNames: Set<String> = setOf(
        "narrator",
        "narration",
        "n",
        "ナレーション",
        "ナレーター",
        "나레이션",
        "旁白",
        "叙述"
    ).map { it.lowercase(Locale.US) }.toSet()

    /**
     * Lowercased the same way as narratorNames; isSystemName consults it alone.
     */
    val systemNames: Set<String> = setOf(
        "system",
        "システム",
        "시스템",
        "系統",
        "系统"
    ).map { it.lowercase(Locale.US) }.toSet()

    /**
     * Builds a lowercase, mostly ASCII key: native honorifics removed, then English titles and
     * possessives, punctuation turned into spaces, Han (and Katakana under JA) romanized,
     * diacritics stripped and spaces collapsed. Example: "Dr. Smith's" loses "Dr" (no word
     * boundary follows the dot before a space, so the dot stays), then "'s", giving ". Smith"; the
     * dot becomes a space, and lowercasing and trimming yield "smith".
     */
    private fun normalizeName(text: String, language: Language): String {
        var normalized = text.trim()

        // Language-specific cleanup for honorifics, titles, and suffixes.
        val titlePatterns = listOf(
            "\\b(mr|mrs|ms|miss|dr|prof|sir|dame|lord|lady|rev|fr)\\.?\\b",
            "\\b(monsieur|madame|mme|mlle|herr|frau|don|doña)\\b",
            "'s\\b", "’s\\b"
        )

        // Removed as plain substrings, so these are dropped wherever they occur in the name, not
        // only at its end.
        val japaneseSuffixes = listOf<String>("さん", "さま", "様", "殿", "ちゃん", "くん", "氏", "先生", "先輩", "師匠")
        // Word boundaries keep a romanized honorific from being cut out of the middle of a longer
        // word.
        val japaneseHonorifics = listOf("\\b(san|sama|kun|chan)\\b")

        val koreanSuffixes = listOf<String>("교수님", "박사님", "선배", "후배", "님", "씨")
        val koreanHonorifics = listOf("\\b(nim|ssi|seonbae|hubae)\\b")

        val chineseTitles = listOf<String>("先生", "女士", "小姐", "老师", "老師", "同学", "同學")

        // Native-script honorifics are stripped before the shared title patterns run.
        when (language) {
            Language.JA -> {
                japaneseSuffixes.forEach { suffix -> normalized = normalized.replace(suffix, "") }
                japaneseHonorifics.forEach { pattern ->
                    normalized =
                        Pattern.compile(pattern, Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
                            .matcher(normalized)
                            .replaceAll("")
                }
            }

            Language.KO -> {
                koreanSuffixes.forEach { suffix -> normalized = normalized.replace(suffix, "") }
                koreanHonorifics.forEach { pattern ->
                    normalized =
                        Pattern.compile(pattern, Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
                            .matcher(normalized)
                            .replaceAll("")
                }
            }

            // Both Chinese variants share one list that holds traditional and simplified forms of
            // each title.
            Language.ZH_TW, Language.ZH_CN -> {
                chineseTitles.forEach { title -> normalized = normalized.replace(title, "") }
            }

            Language.EN -> {
                // Keep English honorifics; they are stripped by titlePatterns.
            }
        }

        // Runs for every language, so Latin titles inside a JA, KO or ZH query are removed as
        // well.
        titlePatterns.forEach { pattern ->
            normalized = Pattern.compile(pattern, Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)
                .matcher(normalized).replaceAll("")
        }

        // Replace punctuation and bracket characters with spaces so they don't skew matching.
        normalized = Pattern.compile("[\"“”‘’'`´•·・･｡。、，,.．/\\\\_\\-—–:：;；!！?？\\[\\]{}【】「」『』〈〉《》（）()<>]+")
            .matcher(normalized)
            .replaceAll(" ")

        // Transliterate Han → Latin when available, then strip diacritics.
        normalized = hanLatinTransliterator.value?.transliterate(normalized) ?: normalized

        // Katakana is romanized only under the JA locale; for other locales it reaches lowercasing
        // unchanged.
        if (language == Language.JA) {
            normalized = kanaLatinTransliterator.value?.transliterate(normalized) ?: normalized
        }

        // Locale.US keeps lowercasing independent of the device locale, so for example a Turkish
        // locale's dotted-I rules do not change the key.
        normalized = normalized.stripDiacritics().lowercase(Locale.US)
        normalized = Pattern.compile("\\s+").matcher(normalized).replaceAll(" ").trim()

        return normalized
    }

    /**
     * Lazy and wrapped in runCatching: if ICU cannot build this rule the value is null, and every
     * caller falls back to the untransliterated text.
     */
    private val hanLatinTransliterator = lazy {
        runCatching {
            Transliterator.getInstance("Han-Latin; Latin-ASCII")
        }.getOrNull()
    }

    private val kanaLatinTransliterator = lazy {
        runCatching {
            Transliterator.getInstance("Katakana-Latin; Latin-ASCII")
        }.getOrNull()
    }

    /**
     * Converts any script to Latin ASCII and drops combining marks; nameVariants uses it to build
     * a second, romanized form of each candidate.
     */
    private val generalTransliterator = lazy {
        runCatching {
            Transliterator.getInstance("Any-Latin; Latin-ASCII; [:Nonspacing Mark:] Remove; NFC")
        }.getOrNull()
    }

    /**
     * Applied only under the ZH_TW locale, so traditional characters are converted before
     * romanization.
     */
    private val traditionalToSimplified = lazy {
        runCatching {
            Transliterator.getInstance("Traditional-Simplified")
        }.getOrNull()
    }

    /**
     * Expands one name into the keys used by fuzzy scoring. Candidates are the raw text, the text
     * with bracketed parts removed, and each bracketed part alone. Each candidate yields its
     * normalizeName form and a romanized form normalized as English, each with and without spaces
     * and with word order reversed. Example: the candidate "Taro Yamada" adds "taro yamada",
     * "taroyamada", "yamada taro" and "yamadataro". The linked set drops duplicates and keeps
     * insertion order.
     */
    private fun nameVariants(text: String, language: Language): LinkedHashSet<String> {
        val variants = linkedSetOf<String>()
        // Openers and closers are matched independently, and each group captures the shortest text
        // up to the next closer of any kind.
        val parentheticalParts = Pattern.compile("(?:\\(|（|［|【|『|「|<|〈|《)(.*?)(?:\\)|）|］|】|』|」|>|〉|》)")
            .matcher(text)
            .let { matcher ->
                generateSequence(if (matcher.find()) matcher else null) {
                    if (it.find()) it else null
                }
                    .map { it.group(1).orEmpty() }
            }

        // Order only affects the insertion order of the result; a candidate that normalizes to
        // empty text, such as a name made only of brackets, adds no normalized variants.
        val sequence = sequenceOf(text) +
                sequenceOf(Pattern.compile("(?:\\(|（|［|【|『|「|<|〈|《).*?(?:\\)|）|］|】|』|」|>|〉|》)").matcher(text).replaceAll("")) +
                parentheticalParts

        sequence.forEach { candidate ->
            var base = candidate
            val normalized = normalizeName(base, language)
            if (normalized.isNotEmpty()) {
                // Space-free and reversed forms let "Yamada Taro" and "taro yamada" share a key,
                // and let "yamadataro" match either.
                variants += normalized
                variants += normalized.replace(" ", "")
                val parts = splitOnWhitespace(normalized)
                if (parts.size > 1) {
                    val compact = parts.asReversed().joinToString(" ")
                    variants += compact
                    variants += compact.replace(" ", "")
                }
            }

            // The traditional-to-simplified step works on the raw candidate, before the general
            // romanization.
            if (language == Language.ZH_TW) {
                base = traditionalToSimplified.value?.transliterate(base) ?: base
            }

            base = generalTransliterator.value?.transliterate(base) ?: base

            // Diacritics are stripped and Han is romanized again in case the general
            // transliterator was unavailable and the text came back unchanged.
            var latin = base.stripDiacritics()
            latin = hanLatinTransliterator.value?.transliterate(latin) ?: latin
            latin = latin.lowercase(Locale.US)
            latin = Pattern.compile("\\s+").matcher(latin).replaceAll(" ").trim()

            // The romanized form is always normalized with English rules, so only English titles
            // are removed from it.
            val latinNormalized = normalizeName(latin, Language.EN)
            if (latinNormalized.isNotEmpty()) {
                variants += latinNormalized
                variants += latinNormalized.replace(" ", "")
                val parts = splitOnWhitespace(latinNormalized)
                if (parts.size > 1) {
                    val compact = parts.asReversed().joinToString(" ")
                    variants += compact
                    variants += compact.replace(" ", "")
                }
            }
        }

        return variants
    }


    /**
     * Reads the default locale on every call, so a locale change applies to the next match; any
     * other tag, including "zh" with no region or script, falls back to EN.
     */
    private fun detectLanguage(): Language {
        val tag = Locale.getDefault().toLanguageTag().ifBlank { "en" }.lowercase(Locale.US)
        return when {
            tag.startsWith("zh-tw") || tag.startsWith("zh-hant") -> Language.ZH_TW
            tag.startsWith("zh-cn") || tag.startsWith("zh-hans") -> Language.ZH_CN
            tag.startsWith("ko") -> Language.KO
            tag.startsWith("ja") -> Language.JA
            else -> Language.EN
        }
    }

    /**
     * Resolve a character by free-text name using the active story context.
     * Results are cached per trimmed name.
     */
    fun getCharacterByName(name: String?): StoryCharacter? {
        // Null or whitespace-only names return null without reading or writing the cache.
        val cleanName = name?.trim().orEmpty()
        if (cleanName.isEmpty()) return null

        // 캐시 확인 - 더 안전한 캐싱
        if (characterCache.containsKey(cleanName)) {
            val cached = characterCache[cleanName]
            // 캐시된 캐릭터가 현재 storyCharacters에 있는지 확인
            val currentCharacters = storyCharacters
            // A cached character is returned only if its characterId is still in the current
            // roster; otherwise the entry is dropped and matching runs again. Cached nulls, and
            // hits while no roster is set, are returned as they are.
            if (currentCharacters != null && cached != null) {
                if (currentCharacters.any { it.characterId == cached.characterId }) {
                    return cached
                } else {
                    characterCache.remove(cleanName)
                }
            } else {
                return cached
            }
        }

        // With no roster or an empty one the result is null, and that null stays cached until
        // storyCharacters is reassigned.
        val characters = storyCharacters
        val character = if (characters != null && characters.isNotEmpty()) {
            matchCharacter(cleanName, characters)
        } else {
            null
        }

        // Entries are keyed by the trimmed text, so " Alice" and "Alice" share one entry.
        characterCache[cleanName] = character
        return character
    }

    /**
     * Resolve a character from an explicit roster, bypassing cache and context state.
     */
    fun findCharacterIn(name: String?, characters: List<StoryCharacter>): StoryCharacter? {
        // Unlike getCharacterByName, this never touches characterCache and ignores
        // storyCharacters.
        val clean = name?.trim().orEmpty()
        if (clean.isEmpty() || characters.isEmpty()) return null
        return matchCharacter(clean, characters)
    }

    /**
     * Try exact and partial name rules first, then score candidate names and
     * return the best match above the confidence threshold.
     */
    private fun matchCharacter(text: String, characters: List<StoryCharacter>): StoryCharacter? {
        // 1. 정확한 매칭
        characters.firstOrNull { it.displayName == text }?.let { return it }
        // Exact comparison is case- and whitespace-sensitive; the displayName check just above
        // wins when different characters could match each field.
        characters.firstOrNull { it.name == text }?.let { return it }

        if (text.isBlank()) return null

        characters.firstOrNull { it.name == text }?.let { return it }

        // 괄호/설명 제거 버전으로 매칭
        val textWithoutParenthesis = stripParentheticals(text)

        // 4. 설명 제거, 각각 제거 버전 비교
        characters.firstOrNull {
            // Three pairings are tried: both stripped, raw name against the stripped query, and
            // stripped name against the raw query. Example: the name "Alice (Maid)" matches the
            // query "Alice" through its stripped form.
            val nameWithoutParenthesis = stripParentheticals(it.name)
            nameWithoutParenthesis == textWithoutParenthesis ||
                    it.name == textWithoutParenthesis ||
                    nameWithoutParenthesis == text
        }?.let { return it }

        // 5. 이름 부분 매칭 (괄호 안 이름도 확인)
        characters.firstOrNull {
            // Only the first ASCII or full-width parenthesized group in the name is examined, and
            // containment is tested both ways: "Al" matches "Maid (Alice)", and the first
            // character in roster order wins.
            val parenthesisMatch = Regex("[（(](.*?)[）)]").find(it.name)
            val nameInParenthesis = parenthesisMatch?.groupValues?.getOrNull(1)
            nameInParenthesis?.let { extracted ->
                extracted == text ||
                        extracted.removeWhitespace() == text.removeWhitespace() ||
                        extracted.contains(text, ignoreCase = false) ||
                        text.contains(extracted, ignoreCase = false)
            } ?: false
        }?.let { return it }

        // 6. 변형된 이름으로 매칭 (공백 제거) - 설명 제거 버전 포함
        val normalizedText = textWithoutParenthesis.removeWhitespace()

        characters.firstOrNull {
            val nameNormalized = stripParentheticals(it.name).removeWhitespace()
            nameNormalized == normalizedText || it.name.removeWhitespace() == normalizedText ||
                    nameNormalized == text.removeWhitespace()
        }?.let { return it }

        // 7. 성만 매칭
        characters.firstOrNull {
            // Compares the stripped query with the first separator-delimited part of the name, so
            // "Yamada" matches "Yamada Taro" or "Yamada・Taro".
            val nameWithoutParenthesis = stripParentheticals(it.name)

            // 모든 분리기호로 분리
            val nameParts = splitOnSeparators(nameWithoutParenthesis)

            // 첫 번째 부분(보통 성)만 추출
            val surname = nameParts.firstOrNull() ?: nameWithoutParenthesis

            surname == textWithoutParenthesis
        }?.let { return it }

        // 8. 이름만 매칭
        characters.firstOrNull {
            val nameWithoutParenthesis = stripParentheticals(it.name)

            // 모든 분리기호로 분리
            val nameParts = splitOnSeparators(nameWithoutParenthesis)

            // 마지막 부분(보통 이름)만 추출
            val lastName =
                if (nameParts.isNotEmpty()) nameParts.lastOrNull() ?: nameWithoutParenthesis else nameWithoutParenthesis

            // Requires two or more parts, so single-word names are not matched again here; "Taro"
            // matches "Yamada Taro".
            nameParts.size > 1 && lastName == textWithoutParenthesis
        }?.let { return it }


        // Fall back to fuzzy scoring across name variants.
        return run {
            // The fuzzy fallback takes its language from the locale, not from the query text.
            val language = detectLanguage()
            val queryVariants = nameVariants(text, language)

            // bestMatch starts null, so the first character always becomes the baseline; only the
            // threshold at the end decides whether a match is returned.
            var bestMatch: StoryCharacter? = null
            var bestScore = 0
            var minDistance = Int.MAX_VALUE

            characters.forEach { character ->
                val candidateSet = mutableListOf<String>().apply {
                    add(character.name)

                    val aliasValue = run {
                        val aliasFieldNames = setOf("aliases", "aka", "nicknames", "altNames", "alternativeNames", "otherNames")
                        // Scans StoryCharacter's declared fields by name and uses the first alias
                        // field that holds a List or a String; non-string list elements are
                        // dropped, and null or other-typed values are skipped.
                        val fields = StoryCharacter::class.java.declaredFields
                        var result: List<String> = emptyList()
                        for (f in fields) {
                            // Accessibility is set on every field so that private backing fields
                            // can be read.
                            f.isAccessible = true
                            if (f.name in aliasFieldNames) {
                                val v = f.get(character)
                                when (v) {
                                    is List<*> -> {
                                        result = v.mapNotNull { it as? String }
                                        break
                                    }
                                    is String -> {
                                        result = listOf(v)
                                        break
                                    }
                                }
                            }
                        }
                        result
                    }

                    addAll(aliasValue)

                    val readingFieldNames = setOf("reading", "yomi", "furigana", "kana", "romaji", "pinyin", "hangul", "hanja", "ruby")
                    val listReadingFieldNames = setOf("readings", "yomis", "aliasesKana", "aliasesRomaji", "aliasesPinyin")

                    val readingValue = mutableListOf<String>()
                    // Unlike the alias scan, every matching reading field contributes; string
                    // fields and string lists are pooled together.
                    StoryCharacter::class.java.declaredFields.forEach { field ->
                        field.isAccessible = true
                        when {
                            field.name in readingFieldNames -> {
                                (field.get(character) as? String)?.let { readingValue.add(it) }
                            }
                            field.name in listReadingFieldNames -> {
                                (field.get(character) as? List<*>)?.mapNotNull { it as? String }?.let { readingValue.addAll(it) }
                            }
                        }
                    }

                    addAll(readingValue)

                }

                // Variants from the name, aliases and readings are pooled into one set;
                // displayName is not part of this pool.
                val candidateVariants = candidateSet.flatMap { nameVariants(it, language) }.toCollection(linkedSetOf())

                // Score tiers: 100 for any shared variant, 95 for equality once spaces are removed
                // or for edit distance 0, 85 when one side's words are all among the other's, and
                // 70, 65 or 60 for distances of 1, 2 or 3; anything else scores 0.
                val (score, distance) = when {
                    queryVariants.isNotEmpty() && queryVariants.any { it in candidateVariants } ->
                        100 to 0

                    else -> {
                        val compactQuery = queryVariants.map { it.removeSpaces() }.toSet()
                        val compactCandidates = candidateVariants.map { it.removeSpaces() }.toSet()
                        if (compactQuery.any { compact -> compact in compactCandidates }) {
                            95 to 0
                        } else {
                            // Word-subset test: the query "taro" has parts {taro}, all found in
                            // {yamada, taro}, which scores 85.
                            val nameParts = queryVariants.flatMap(::splitOnWhitespace).toSet()
                            val candidateParts = candidateVariants.flatMap(::splitOnWhitespace).toSet()
                            when {
                                nameParts.isNotEmpty() && candidateParts.isNotEmpty() &&
                                        (nameParts.all { it in candidateParts } || candidateParts.all { it in nameParts }) -> 85 to 0
                                else -> {
                                    // Takes the minimum Levenshtein distance over every pair of
                                    // space-free query and candidate variants; if either set is
                                    // empty the loops never run and the distance stays
                                    // Int.MAX_VALUE, scoring 0.
                                    var computedDistance = Int.MAX_VALUE
                                    compactQuery.forEach { q ->
                                        compactCandidates.forEach { c ->
                                            val localDistance = when {
                                                q == c -> 0
                                                q.isEmpty() -> c.length
                                                c.isEmpty() -> q.length
                                                else -> {
                                                    val qChars = q.toCharArray()
                                                    val cChars = c.toCharArray()
                                                    // Row zero holds the distances from the empty prefix
                                                    // of q, that is 0 through the length of c.
                                                    var prev = IntArray(cChars.size + 1) { it }
                                                    var curr = IntArray(cChars.size + 1)

                                                    qChars.forEachIndexed { i, qChar ->
                                                        curr[0] = i + 1
                                                        cChars.forEachIndexed { j, cChar ->
                                                            val cost = if (qChar == cChar) 0 else 1
                                                            // Takes the cheapest of deletion, insertion and
                                                            // substitution; "alise" against "alice" needs one
                                                            // substitution, so the distance is 1 and the score
                                                            // is 70.
                                                            curr[j + 1] = minOf(
                                                                prev[j + 1] + 1,
                                                                curr[j] + 1,
                                                                prev[j] + cost
                                                            )
                                                        }
                                                        // The row is copied so that writing the next row
                                                        // does not overwrite values still being read as
                                                        // prev.
                                                        prev = curr.copyOf()
                                                    }
                                                    prev[cChars.size]
                                                }
                                            }
                                            computedDistance = minOf(computedDistance, localDistance)
                                        }
                                    }

                                    when {
                                        computedDistance == 0 -> 95 to 0
                                        computedDistance <= 1 -> 70 to computedDistance
                                        computedDistance <= 2 -> 65 to computedDistance
                                        computedDistance <= 3 -> 60 to computedDistance
                                        else -> 0 to computedDistance
                                    }
                                }
                            }
                        }
                    }
                }

                // Ties on score go to the smaller distance; on a full tie the earlier character in
                // roster order is kept.
                if (bestMatch == null || score > bestScore || score == bestScore && distance < minDistance) {
                    bestScore = score
                    minDistance = distance
                    bestMatch = character
                }
            }

            // 85 is the lowest passing tier, so only shared variants, space-free equality,
            // distance 0 or word-subset matches resolve a name here.
            if (bestScore >= 85) {
                bestMatch
            } else {
                null
            }
        }
    }

    /**
     * 이름에서 괄호와 내용을 제거하는 헬퍼 함수
     */
    private fun stripParentheticals(text: String): String {
        // Handles only ASCII and full-width parentheses, not the other brackets nameVariants
        // recognizes; it removes every group without being greedy and trims the result.
        return Pattern.compile("[（(].*?[）)]")
            .matcher(text)
            .replaceAll("")
            .trim()
    }

    /**
     * Normalize tokens by removing spaces for partial comparisons.
     */
    private fun String.removeWhitespace(): String {
        // Only the ASCII space and the ideographic space U+3000 are removed; tabs and other
        // whitespace stay.
        return this.replace(" ", "").replace("\u3000", "")
    }

    /**
     * Split a display name into reading segments across common separators.
     */
    private fun splitOnSeparators(value: String): List<String> {
        // Splits on whitespace, ideographic spaces and full- or half-width middle dots, and drops
        // blank pieces.
        return value.split(Pattern.compile("[\\s\u3000・･]+"))
            .filter { it.isNotBlank() }
    }

    /**
     * Find the logged-in player's name using session and cached sources.
     */
    fun getUserDisplayName(): String {
        // Sources are tried in order: session profile, story player, cached display name in
        // preferences, then a pronoun chosen by locale; a blank value at any level is skipped.
        val userProfile = UserSession.userProfile.value
        val sessionName = userProfile?.displayName
        if (!sessionName.isNullOrBlank()) {
            return sessionName
        }

        val storyPlayerName = currentPlayer?.name
        if (!storyPlayerName.isNullOrBlank()) {
            return storyPlayerName
        }

        // When the UI helper's preferences are null, this source is skipped.
        val cachedName = MimelUiHelper.prefs?.getString("cached_display_name", null)?.trim()
            ?.takeIf { it.isNotBlank() }
        if (cachedName != null) {
            return cachedName
        }

        // Fallback to a localized "you" when no identity data exists.
        return when (detectLanguage()) {
            Language.JA -> "あなた"
            Language.KO -> "당신"
            Language.ZH_TW, Language.ZH_CN -> "你"
            else -> "You"
        }
    }

    fun isNarratorOrSystemName(name: String?): Boolean {
        // Lowercasing with Locale.US makes the check case-insensitive; null becomes an empty
        // string, which is in neither set.
        val normalized = name?.trim()?.lowercase(Locale.US).orEmpty()
        return normalized in narratorNames || normalized in systemNames
    }

    fun isSelfName(name: String?): Boolean {
        val normalized = name?.trim().orEmpty()
        if (normalized.isEmpty()) return false

        // The sets are rebuilt on every call so that changes to the session profile, the story
        // player or the cached display name are picked up.
        refreshSelfNames()

        // Tries an exact match first, then compares case-insensitively against a lowercased copy
        // of the rebuilt set, so "you" matches "You".
        return normalized in selfDisplayNames ||
                normalized.lowercase(Locale.US) in selfDisplayNames.map { it.lowercase(Locale.US) }
    }

    /**
     * The message's character field holds the speaker name tested here.
     */
    fun isSelfMessage(message: GameMessage): Boolean = isSelfName(message.character)

    fun isSystemName(name: String?): Boolean {
        val normalized = name?.trim()?.lowercase(Locale.US).orEmpty()
        return normalized in systemNames
    }

    /**
     * Rebuild the player's name sets from the aliases, the session profile,
     * the current story player and the cached display name.
     */
    private fun refreshSelfNames() {
        // selfNames must be rebuilt before selfDisplayNames is finished, because the last step
        // copies all of selfNames into it.
        selfNames.clear()
        selfNames.addAll(selfAliases)
        selfNames.add("主人公")
        currentPlayer?.name?.takeIf { it.isNotBlank() }?.let { selfNames.add(it) }

        selfDisplayNames.clear()
        val sessionName = UserSession.userProfile.value?.displayName
        if (!sessionName.isNullOrBlank()) {
            selfDisplayNames.add(sessionName)
        }

        val storyPlayerName = currentPlayer?.name
        if (!storyPlayerName.isNullOrBlank()) {
            selfDisplayNames.add(storyPlayerName)
        }

        val cachedName = MimelUiHelper.prefs?.getString("cached_display_name", null)?.trim()
            ?.takeIf { it.isNotBlank() }
        if (cachedName != null) {
            selfDisplayNames.add(cachedName)
            if (cachedName !in selfNames) {
                selfNames.add(cachedName)
            }
        }

        // selfDisplayNames ends up holding the session, player and cached names plus every alias
        // and the protagonist label.
        selfDisplayNames.addAll(selfNames)
    }

    private fun String.removeSpaces(): String = this.replace(" ", "")

    /**
     * NFD splits accented letters into a base letter and combining marks, which \p{M} removes, so
     * "é" becomes "e".
     */
    private fun String.stripDiacritics(): String {
        val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
        return Pattern.compile("\\p{M}+").matcher(normalized).replaceAll("")
    }

    /**
     * Trimming first keeps split from producing an empty leading token; empty or blank input
     * yields an empty list.
     */
    private fun splitOnWhitespace(text: String): List<String> {
        return text.trim()
            .split(Pattern.compile("\\s+"))
            .filter { it.isNotEmpty() }
    }
}
