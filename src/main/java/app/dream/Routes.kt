package app.dream

import android.net.Uri

/** Builds the routes AppNavGraph registers, with their arguments filled in. */
object Routes {
    fun dreamStoryDetailsRoute(storyId: String) = "story/$storyId"

    /** A character result opens that character's page. */
    fun conversationRoute(characterId: String) = characterRoute(characterId, null)

    // The ids go in unencoded, so they must not contain "/" or "?".
    fun storyChapterRoute(storyId: String, characterId: String) = "game/$storyId/$characterId"

    // Only a null or empty storyId drops the query: ("a b", null) gives "character/a%20b",
    // ("a b", "s1") gives "character/a%20b?storyId=s1".
    fun characterRoute(characterId: String, storyId: String?): String {
        val encodedStory = storyId?.let { Uri.encode(it) }
        return if (encodedStory.isNullOrBlank()) "character/${Uri.encode(characterId)}"
        else "character/${Uri.encode(characterId)}?storyId=$encodedStory"
    }

    fun characterSelectionRoute(storyId: String) = "character-selection/$storyId"

    fun searchRoute(query: String) = "search?query=${Uri.encode(query)}"

    fun categoryRoute(category: String) = "story/category/${Uri.encode(category)}"

    fun imageRoute(url: String) = "image?url=${Uri.encode(url)}"

    /** The route of each bottom-bar tab. */
    fun tabRoute(tab: MainTab) = when (tab) {
        MainTab.Home -> "home"
        MainTab.Stories -> "stories"
        MainTab.Create -> "create"
        MainTab.Store -> "store"
        MainTab.Profile -> "profile"
    }
}
