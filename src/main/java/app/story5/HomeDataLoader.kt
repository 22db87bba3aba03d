/*
 * Loads the home screen into the view model's state. It first marks loading, then takes the
 * signed-in user's saved sessions, removes adult stories unless the profile confirms adulthood,
 * localizes them and keeps up to ten for continue reading. Next it picks a content language from
 * the device locale, fetches the home lists on the IO dispatcher, and writes either those lists or
 * an error message, clearing isLoading either way. Each remote or translation step sits in
 * runCatching, so a failure gives empty or untranslated data instead of an exception.
 */
package app.story5

import app.story2.AnalyticsTracker
import app.story2.ParallelStoryLoader
import com.obneren.mimel.core.models.domain.DreamStory
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

suspend fun loadHomeData(owner: StoryViewModel2) {
    owner.state.update { it.copy(isLoading = true, errorMessage = null) }

    val profile = app.story2.UserSession.userProfile.value
    // Sessions are fetched only when a user id exists, and a failed fetch yields an empty list.
    val engineSessions = if (app.story2.UserSession.getCurrentUserId() != null) {
        runCatching { app.story2.GameSessionRepository.getAllSessions() }.getOrElse { emptyList() }
    } else emptyList()
    val recentEngineStories = engineSessions.map { it.story }

    // Adult stories are kept only when the profile exists, has an age confirmation and isAdult is
    // true.
    val adultFiltered = if (profile != null && profile.ageConfirmedAt != null && profile.isAdult) {
        recentEngineStories
    } else {
        recentEngineStories.filter { !it.isAdultContent }
    }

    val localizedStories = runCatching {
        ParallelStoryLoader.load(adultFiltered)
    }.getOrElse {
        adultFiltered
    }
    val localizedById = localizedStories.associateBy(DreamStory::storyId)
    // Sessions whose story was filtered out are dropped, and the others get their localized story.
    // At most ten are kept, in repository order.
    val filteredEngineSessions = engineSessions
        .filter { localizedById.containsKey(it.story.storyId) }
        .map { session -> localizedById[session.story.storyId]?.let { session.copy(story = it) } ?: session }
        .take(10)

    // Map the device locale to one of the languages the home list is served in
    val languageTag = Locale.getDefault().toLanguageTag()
    val normalizedTag = if (!languageTag.isBlank()) languageTag.lowercase(Locale.US) else "en"
    val lowerTag = normalizedTag.lowercase(Locale.US)
    // For example, "zh-Hant-TW" becomes "zh-hant-tw" and maps to "zh-TW", "ja-JP" maps to "ja",
    // and "zh-HK" falls through to "en".
    val language = when {
        lowerTag.startsWith("ja") -> "ja"
        lowerTag.startsWith("ko") -> "ko"
        lowerTag.startsWith("zh-cn") || lowerTag.startsWith("zh-hans") -> "zh-CN"
        lowerTag.startsWith("zh-tw") || lowerTag.startsWith("zh-hant") -> "zh-TW"
        else -> "en"
    }
    val homeListData = runCatching {
        withContext(Dispatchers.IO) {
            loadHomeListData(language)
        }
    }.getOrElse { if (it is CancellationException) throw it; null }

    if (homeListData != null) {
        @Suppress("UNCHECKED_CAST")
        val cmsPopularCharacters = homeListData.popularCharacters as List<Any>
        @Suppress("UNCHECKED_CAST")
        val cmsTrending = AnalyticsTracker.filterAdultContent(homeListData.trending as List<DreamStory>, profile)
        @Suppress("UNCHECKED_CAST")
        val cmsRecent = AnalyticsTracker.filterAdultContent(homeListData.newRecent as List<DreamStory>, profile)

        // Recommended and popular both take the trending list.
        owner.state.update {
            it.copy(
                isLoading = false,
                recommendedStories = cmsTrending,
                popularStories = cmsTrending,
                recentStories = cmsRecent,
                popularCharacters = cmsPopularCharacters,
                continueReadingSessions = filteredEngineSessions
            )
        }
    } else {
        // Because copy changes only these fields, the recommended, popular and recent lists keep
        // their previous values.
        owner.state.update {
            it.copy(
                isLoading = false,
                continueReadingSessions = filteredEngineSessions,
                errorMessage = "Failed to load home data"
            )
        }
    }
}
