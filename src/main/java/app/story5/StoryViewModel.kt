/*
 * Keeps the search screen's state in uiState and runs story and character searches through a
 * remote callable. startSearch trims the text stored by updateQuery and launches StorySearchJob,
 * which writes the results back into uiState. The story paths hide adult content unless the
 * UserSession profile is adult with a confirmed age. Story search falls back to filtering public
 * stories locally when the callable gives no response.
 */
package app.story5

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.story2.CallableInvoker
import app.story2.CharacterRepository
import app.story2.ParallelStoryLoader
import app.story2.StoryRepository2
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.DreamStory
import com.obneren.mimel.core.models.domain.StoryCharacter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

class StoryViewModel : ViewModel() {
    val uiState = MutableStateFlow(
        SearchUiState("", SearchTab.STORIES, false, false, true, emptyList(), emptyList(), null)
    )
    val searchState: MutableStateFlow<SearchUiState> get() = uiState

    fun startSearch() {
        // Only a trimmed copy is searched, and the stored text is left as typed. Blank text
        // returns without launching anything, and each accepted call starts its own job in
        // viewModelScope.
        val trimmed = uiState.value.searchText.trim().toString()
        if (trimmed.isBlank()) return
        viewModelScope.launch { StorySearchJob(this@StoryViewModel, trimmed).invoke(this) }
    }

    fun updateQuery(newQuery: String) {
        uiState.update { state ->
            state.copy(searchText = newQuery)
        }
    }

    companion object {
        /** The callable the searches go through (CallableInvoker.callFunction). */
        internal var callFunction: suspend (String, Map<String, Any?>) -> Map<String, Any?> = CallableInvoker::callFunction

        suspend fun filterStories(query: String): List<DreamStory> {
            val allStories: List<DreamStory> = runCatching { StoryRepository2.getPublicStories(50L) }.getOrNull() ?: emptyList()
            var filtered: List<DreamStory> = allStories.filter { it.title.contains(query, ignoreCase = true) || it.summary.contains(query, ignoreCase = true) }
            val profile = UserSession.userProfile.value
            if (profile == null || profile.ageConfirmedAt == null || !profile.isAdult) {
                filtered = filtered.filter { !it.isAdultContent }
            }
            // A failed translation leaves the stories untranslated.
            return runCatching { ParallelStoryLoader.load(filtered) }.getOrDefault(filtered)
        }

        suspend fun searchCharacters(query: String): List<StoryCharacter> {
            val loc = currentLocale()
            // A failed call, or a response that is not a Map, is caught and gives null, which
            // yields no hits. The resulting empty list is still passed to cacheCharacters.
            val searchResponse = runCatching { callFunction("searchCharacters", mapOf("query" to query, "locale" to loc)) as Map<*, *> }.getOrNull()
            val hitsRaw = searchResponse?.get("hits") as? List<*> ?: emptyList<Any>()
            val chars = mutableListOf<StoryCharacter>()
            for (entry in hitsRaw) {
                // Each hit must be a Map or the cast throws. A hit that fromJson turns into null
                // is skipped.
                val map = entry as Map<*, *>
                val safeMap = sanitizeMap(map)
                val json = JSONObject(safeMap)
                StoryCharacter.fromJson(json)?.let { chars.add(it) }
            }
            CharacterRepository.cacheCharacters(chars)
            return chars.sortedWith(CharacterOrder)
        }

        suspend fun searchPublicStories(query: String): List<DreamStory> {
            val profile = UserSession.userProfile.value
            val allowAdult = profile?.ageConfirmedAt != null && profile.isAdult
            val loc = currentLocale()
            val searchResponse = runCatching { callFunction("searchPublicStories", mapOf("query" to query, "locale" to loc, "allowAdult" to allowAdult)) as Map<*, *> }.getOrNull()
            val hitsRaw = searchResponse?.get("hits") as? List<*> ?: emptyList<Any>()
            val stories = mutableListOf<DreamStory>()
            for (entry in hitsRaw) {
                val map = entry as Map<*, *>
                val safeMap = sanitizeMap(map)
                val json = JSONObject(safeMap)
                DreamStory.fromJson(json)?.let { stories.add(it) }
            }
            // Without a search response, fall back to filtering the latest stories locally.
            if (searchResponse == null) return filterStories(query)
            if (stories.isEmpty()) return emptyList()
            val profile2 = UserSession.userProfile.value
            // Adult stories are filtered again here even though allowAdult was sent, using the
            // same rule as filterStories. A failed load returns the stories as parsed.
            val filtered = if (profile2 == null || profile2.ageConfirmedAt == null || !profile2.isAdult) stories.filter { !it.isAdultContent } else stories
            return runCatching { ParallelStoryLoader.load(filtered) }.getOrDefault(filtered)
        }

        fun currentLocale(): String {
            // For example, a default of zh-Hant-TW lowercases to zh-hant-tw and maps to zh-TW.
            // Both fr-FR and a bare zh map to en.
            val lang = Locale.getDefault().toLanguageTag().ifBlank { "en" }
            val tag = lang.lowercase(Locale.US)
            return when {
                tag.startsWith("ja") -> "ja"
                tag.startsWith("ko") -> "ko"
                tag.startsWith("zh-cn") || tag.startsWith("zh-hans") -> "zh-CN"
                tag.startsWith("zh-tw") || tag.startsWith("zh-hant") -> "zh-TW"
                else -> "en"
            }
        }

        /**
         * Entries whose key is not a String are dropped and null values are kept, so {"id": 1, 5:
         * "x"} becomes {"id": 1}, ready for JSONObject.
         */
        fun sanitizeMap(input: Map<*, *>): Map<String, Any?> = input.entries.mapNotNull { entry ->
            val key = entry.key as? String ?: return@mapNotNull null
            key to entry.value
        }.toMap()
    }
}
