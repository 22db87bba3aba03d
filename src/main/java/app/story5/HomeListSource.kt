package app.story5

import app.story2.HomeListData
import app.story2.UserSession
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** How many stories and characters each home list shows. */
const val HOME_LIST_SIZE = 10

/**
 * The home lists: trending (popular) and recent public stories and popular characters, from the
 * searchPublicStories and searchCharacters callables with an empty query, in parallel. A failed
 * call throws.
 */
suspend fun loadHomeListData(language: String): HomeListData = coroutineScope {
    val profile = UserSession.userProfile.value
    val trending = async { searchPublicStories("popular", 0, HOME_LIST_SIZE, language, profile).stories }
    val recent = async { searchPublicStories("recent", 0, HOME_LIST_SIZE, language, profile).stories }
    val characters = async { searchCharacters(0, HOME_LIST_SIZE, language).characters }
    HomeListData(trending.await(), recent.await(), characters.await())
}
