/*
 * Lists the stories or characters of one browse category, fetched page by page from two backend
 * callable functions. CategoryContent turns the query into a heading and a sort mode, resets its
 * shared state holders whenever the query changes, and loads the first page. The same holders go
 * to SearchResultsContent, and loadMore requests a further page only when more exist and no load
 * is running. loadSearchResults picks the backend locale, calls searchPublicStories or
 * searchCharacters, merges the batch by id and advances the offset. Both searches parse hits
 * through toStringKeyedMap and readTotalHits, and the story search also drops stories that lack an
 * image or are adult content for unconfirmed profiles.
 */
package app.story5

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.story2.CallableInvoker
import app.story2.CharacterRepository
import app.story2.ParallelStoryLoader
import app.story2.UserSession
import app.theme.AppColors
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import org.json.JSONObject
import java.util.Locale

/**
 * The Box paints the gradient across the full area and then applies the padding, so the content
 * clears the bars. The two weighted spacers split the leftover height equally, which centres the
 * icon and texts vertically.
 */
@Composable
fun renderTitledSection(title: String, subtitle: String, icon: ImageVector, padding: PaddingValues) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(AppColors.GradientStart, AppColors.GradientEnd)))
            .padding(padding),
        contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            Spacer(Modifier.weight(1f))
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(70.dp),
                tint = AppColors.TextPrimary.copy(alpha = 0.5f)
            )
            Spacer(Modifier.height(20.dp))
            Text(text = title, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 32.dp),
                color = AppColors.TextPrimary.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * A category's "see all" list (route story/category/{category}): query is a section key or title
 * (popular, recent, featured, characters). Pages of 30 load as the list nears its end.
 */
@Composable
fun CategoryContent(
    query: String,
    onBack: () -> Unit,
    onStorySelected: (String) -> Unit,
    onCharacterSelected: (String, String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val charactersTitle = stringResource(2131886202)
    val charactersKey = stringResource(2131886824)
    val popularKey = stringResource(2131886826)
    val popularTitle = stringResource(2131886205)
    val featuredTitle = stringResource(2131886203)
    val recentKey = stringResource(2131886825)
    val recentTitle = stringResource(2131886204)
    // Both the key and the title of a section map to that title, so either form of the route shows
    // the same heading, and any other query is shown as it is. For characters, only the key turns
    // on isCharSearch. A query equal to charactersTitle shows the characters heading but gets a
    // null sortMode, so it lists nothing.
    val displayTitle = remember(query) {
        when (query) {
            popularKey, popularTitle -> popularTitle
            recentKey, recentTitle -> recentTitle
            featuredTitle -> featuredTitle
            charactersTitle, charactersKey -> charactersTitle
            else -> query
        }
    }
    val isCharSearch = query == charactersKey
    // Search mode sent to the backend; null means there is nothing to list.
    val sortMode = remember(query) {
        when (query) {
            popularKey, popularTitle -> "popular"
            recentKey, recentTitle -> "recent"
            featuredTitle -> "popular"
            else -> null
        }
    }
    // These holders are remembered for the composable's lifetime and passed by reference to the
    // loaders, which mutate them directly.
    val stories = remember { mutableStateOf(emptyList<DreamStory>()) }
    val characters = remember { mutableStateOf(emptyList<StoryCharacter>()) }
    val hasMore = remember { mutableStateOf(true) }
    val loaded = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(true) }
    val storyOffset = remember { mutableStateOf(0) }
    val charOffset = remember { mutableStateOf(0) }
    val isLoadingMore = remember { mutableStateOf(false) }
    // The effect is keyed on query, so a new category cancels the running load and restarts at
    // offset 0 with empty lists. Resetting loaded to false makes the first page raise isLoading
    // rather than isLoadingMore.
    LaunchedEffect(query) {
        hasMore.value = true
        loaded.value = false
        storyOffset.value = 0
        charOffset.value = 0
        stories.value = emptyList()
        characters.value = emptyList()
        loadSearchResults(isCharSearch, sortMode, loaded, isLoading, isLoadingMore, 30, charOffset, characters, hasMore, stories, storyOffset)
    }
    Scaffold(
        topBar = {
            SearchTopBar(title = displayTitle, onBack = onBack)
        },
        contentWindowInsets = WindowInsets.navigationBars.only(WindowInsetsSides.Bottom),
    ) { innerPadding ->
        SearchResultsContent(
            padding = innerPadding,
            onStorySelected = onStorySelected,
            onCharacterSelected = onCharacterSelected,
            hasMore = hasMore,
            isLoadingMore = isLoadingMore,
            characters = characters,
            stories = stories,
            isLoading = isLoading,
            loaded = loaded,
            charOffset = charOffset,
            storyOffset = storyOffset,
            sortMode = sortMode,
            isCharSearch = isCharSearch,
        )
    }
}

/**
 * Loads one page at the current offset and appends it. It always ends by setting loaded and
 * clearing both spinners. A call that throws yields a null page and an empty batch with a total
 * equal to the offset, so hasMore turns false and paging stops.
 */
suspend fun loadSearchResults(
    isCharSearch: Boolean,
    sortMode: String?,
    loaded: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    pageSize: Int,
    charOffset: MutableState<Int>,
    characters: MutableState<List<StoryCharacter>>,
    hasMore: MutableState<Boolean>,
    stories: MutableState<List<DreamStory>>,
    storyOffset: MutableState<Int>,
) {
    val languageTag = Locale.getDefault().toLanguageTag()
    // A blank tag falls back to "en". For example, "zh-Hant-TW" lowercases to "zh-hant-tw" and
    // maps to "zh-TW", while "zh-Hans-CN" maps to "zh-CN". A bare "zh" or "fr-FR" maps to "en",
    // and "ja-JP" maps to "ja".
    val deviceTag = if (languageTag.isBlank()) "en" else languageTag.lowercase(Locale.US)
    val normalizedTag = deviceTag.lowercase(Locale.US)
    // Map the device language to one of the locales the search backend supports.
    val locale = when {
        normalizedTag.startsWith("ja") -> "ja"
        normalizedTag.startsWith("ko") -> "ko"
        normalizedTag.startsWith("zh-cn") || normalizedTag.startsWith("zh-hans") -> "zh-CN"
        normalizedTag.startsWith("zh-tw") || normalizedTag.startsWith("zh-hant") -> "zh-TW"
        else -> "en"
    }
    // The profile is read once per page and used for the adult flag and filter in the story
    // search.
    val profile = UserSession.userProfile.value
    if (!loaded.value) {
        isLoading.value = true
    } else {
        isLoadingMore.value = true
    }
    if (!isCharSearch) {
        // An unknown category clears the list and stops paging without calling the backend.
        if (sortMode == null) {
            stories.value = emptyList()
            hasMore.value = false
        } else {
            val page = runCatching { searchPublicStories(sortMode, storyOffset.value, pageSize, locale, profile) }.getOrNull()
            val batch = page?.stories ?: emptyList()
            val total = page?.totalHits ?: (storyOffset.value + batch.size)
            // The offset advances by the backend page span (capped by the total), not only by the
            // stories kept after filtering.
            storyOffset.value += maxOf(batch.size, minOf(pageSize, total - storyOffset.value))
            // distinctBy keeps the first occurrence, so a story that shows up again on a later
            // page stays in its earlier position.
            stories.value = (stories.value + batch).distinctBy { it.storyId }
            hasMore.value = storyOffset.value < total
        }
    } else {
        val page = runCatching { searchCharacters(charOffset.value, pageSize, locale) }.getOrNull()
        @Suppress("UNCHECKED_CAST")
        val batch = (page?.characters ?: emptyList<StoryCharacter>()) as List<StoryCharacter>
        val total = page?.totalHits ?: (charOffset.value + batch.size)
        // Character paging advances only by the number of parsed characters. For example, 30
        // parsed at offset 30 moves the offset to 60.
        charOffset.value += batch.size
        characters.value = (characters.value + batch).distinctBy { it.characterId }
        hasMore.value = charOffset.value < total
    }
    loaded.value = true
    isLoading.value = false
    isLoadingMore.value = false
}

suspend fun loadMore(
    hasMore: MutableState<Boolean>,
    isLoadingMore: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isCharSearch: Boolean,
    sortMode: String?,
    loaded: MutableState<Boolean>,
    charOffset: MutableState<Int>,
    characters: MutableState<List<StoryCharacter>>,
    stories: MutableState<List<DreamStory>>,
    storyOffset: MutableState<Int>,
) {
    // Nothing is loaded once paging has ended or while either the first-page load or a further
    // page load is in progress.
    if (hasMore.value && !isLoadingMore.value && !isLoading.value) {
        loadSearchResults(isCharSearch, sortMode, loaded, isLoading, isLoadingMore, 30, charOffset, characters, hasMore, stories, storyOffset)
    }
}

// Prefers the estimated hit count, then the exact one, else the fallback.
fun readTotalHits(fallback: Int, response: Map<String, Any?>): Int {
    // Casting to Number accepts Int, Long or Double values from the callable, and toInt truncates,
    // so an estimate of 1234.0 becomes 1234. If neither field is a Number, the fallback is
    // returned.
    val estimated = response["estimatedTotalHits"] as? Number
    val exact = response["totalHits"] as? Number
    return (estimated ?: exact)?.toInt() ?: fallback
}

suspend fun searchCharacters(offset: Int, limit: Int, locale: String): CharacterPage {
    val response = CallableInvoker.callFunction(
        "searchCharacters",
        mapOf(
            "query" to "",
            "locale" to locale,
            "mode" to "popular",
            "limit" to limit,
            "offset" to offset,
            "withImagesOnly" to true,
        )
    )
    // A missing or non-list hits value counts as an empty page.
    val hits = response["hits"] as? List<*> ?: emptyList<Any?>()
    // The fallback is the hit count plus the offset. For example, 12 hits at offset 30 give a
    // total of 42, which ends paging once the offset reaches 42.
    val total = readTotalHits(hits.size + offset, response)
    val found = hits.mapNotNull { hit ->
        StoryCharacter.fromJson(JSONObject(toStringKeyedMap(hit as Map<*, *>)))
    }
    CharacterRepository.cacheCharacters(found)
    return CharacterPage(ArrayList(found), total)
}

suspend fun searchPublicStories(mode: String, offset: Int, limit: Int, locale: String, profile: UserProfile?): StoryPage {
    val response = CallableInvoker.callFunction(
        "searchPublicStories",
        mapOf(
            "query" to "",
            "locale" to locale,
            "mode" to mode,
            "limit" to limit,
            "offset" to offset,
            "withImagesOnly" to true,
            "allowAdult" to (profile?.ageConfirmedAt != null && profile.isAdult),
        )
    )
    val hits = response["hits"] as? List<*> ?: emptyList<Any?>()
    val total = readTotalHits(hits.size + offset, response)
    val found = hits.mapNotNull { hit ->
        DreamStory.fromJson(JSONObject(toStringKeyedMap(hit as Map<*, *>)))
    }
    // Stories without a cover or character image are dropped here as well. The returned total
    // still counts the backend hits, so the page can hold fewer stories than the limit.
    var visible = found.filter { !it.coverOrCharacterImage().isNullOrBlank() }
    // Adult stories are only shown to profiles with a confirmed adult age.
    if (profile?.ageConfirmedAt == null || !profile.isAdult) {
        visible = visible.filter { !it.isAdultContent }
    }
    // A failed translation leaves the stories untranslated.
    return StoryPage(runCatching { ParallelStoryLoader.load(visible) }.getOrDefault(visible), total)
}

/**
 * Entries with non-String keys are skipped, so {"id": 1, 2: "x"} becomes {"id": 1}. Values,
 * including nested maps, are kept as they are.
 */
fun toStringKeyedMap(map: Map<*, *>): Map<String, Any?> =
    map.entries.mapNotNull { entry ->
        (entry.key as? String)?.let { key -> key to entry.value }
    }.toMap()
