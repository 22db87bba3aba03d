package app.dream

import kotlin.jvm.internal.Ref
import app.story.ByteFormatter

/**
 * Kind 0 builds the navigation graph of the main screen;
 * kind 1 forwards a frame time to the animation step.
 */
class AppNavGraph private constructor(
    val kind: Int,
    val value: Float,
    val target: Any?,
    val callback: (Any?) -> Any?,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Kind 0 keeps navController in target and hands the first and second callbacks to the
     * destinations that need them.
     */
    constructor(
        value: Float,
        navController: A2.L_2,
        callback: (Any?) -> Any?,
        first: () -> Any?,
        second: () -> Any?,
    ) : this(0, value, navController, callback, first, second)

    /**
     * Kind 1 keeps ref in target, spec in first and state in second; value is passed along on
     * every frame.
     */
    constructor(
        ref: Ref.ObjectRef<*>,
        value: Float,
        spec: w.h_2,
        state: w.m,
        callback: (Any?) -> Any?,
    ) : this(1, value, ref, callback, spec, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            0 -> {
                val navController = target as A2.L_2
                val onFirst = first as () -> Any?
                val onSecond = second as () -> Any?
                val builder = p1 as A2.J_2
                val value = this.value
                val callback = this.callback
                val home = DestinationContent(value, navController, callback, 0)
                // Routes without arguments pass null with 126, routes with arguments pass their
                // list with 124; keep that pairing when adding a route.
                k6.b_2.N(builder, "home", null, p0.d_2(home, true, 1470539728), 126)
                val stories = DestinationContent(value, navController, callback, 1)
                k6.b_2.N(builder, "stories", null, p0.d_2(stories, true, -1266150201), 126)
                val create = CreateRoute(value, navController, 0)
                k6.b_2.N(builder, "create", null, p0.d_2(create, true, 366747528), 126)
                val store = CreateRoute(value, navController, 1)
                k6.b_2.N(builder, "store", null, p0.d_2(store, true, 1999645257), 126)
                val profile = CreateRoute(value, navController, 2)
                k6.b_2.N(builder, "profile", null, p0.d_2(profile, true, -662424310), 126)
                val settings = StoryDefaults(0, onFirst, onSecond)
                k6.b_2.N(builder, "settings", null, p0.d_2(settings, true, 970473419), 126)
                val profileEdit = DestinationScreen(onFirst, 2)
                k6.b_2.N(builder, "profile/edit", null, p0.d_2(profileEdit, true, -1691596148), 126)
                val profileDrop = StateFlowCollector(navController, onFirst)
                k6.b_2.N(builder, "profile/drop", null, p0.d_2(profileDrop, true, -58698419), 126)
                val dropHistory = DestinationScreen(onFirst, 3)
                k6.b_2.N(builder, "profile/drop/history", null, p0.d_2(dropHistory, true, 1574199310), 126)
                val searchArgs = listOf(A7.c_2.E("query", ByteFormatter(12)))
                val search = StateFlowCollector(onFirst, navController, 0)
                k6.b_2.N(builder, "search?query={query}", searchArgs, p0.d_2(search, true, -1087870257), 124)
                val categoryArgs = listOf(A7.c_2.E("category", ByteFormatter(13)))
                val category = StateFlowCollector(onFirst, navController, 1)
                k6.b_2.N(
                    builder,
                    "story/category/{category}",
                    categoryArgs,
                    p0.d_2(category, true, 1878072477),
                    124,
                )
                // Argument names must match the placeholders in the route string. DeepLinkRoutes
                // builds "character/<id>" and "character/<id>?storyId=<id>" against this pattern,
                // so change both together.
                val characterArgs = listOf(
                    A7.c_2.E("characterId", ByteFormatter(14)),
                    A7.c_2.E("storyId", ByteFormatter(15)),
                )
                val character = StateFlowCollector(onFirst, navController, 2)
                k6.b_2.N(
                    builder,
                    "character/{characterId}?storyId={storyId}",
                    characterArgs,
                    p0.d_2(character, true, -783997090),
                    124,
                )
                val selectionArgs = listOf(A7.c_2.E("storyId", ByteFormatter(16)))
                val selection = StoryRouteComposables(onFirst, navController, callback, 0)
                k6.b_2.N(
                    builder,
                    "character-selection/{storyId}",
                    selectionArgs,
                    p0.d_2(selection, true, 848900639),
                    124,
                )
                val imageArgs = listOf(A7.c_2.E("url", ByteFormatter(17)))
                val image = DestinationScreen(onFirst, 0)
                k6.b_2.N(builder, "image?url={url}", imageArgs, p0.d_2(image, true, -1813168928), 124)
                val storyArgs = listOf(A7.c_2.E("storyId", ByteFormatter(18)))
                val story = StateFlowCollector(onFirst, navController, 3)
                k6.b_2.N(builder, "story/{storyId}", storyArgs, p0.d_2(story, true, -180271199), 124)
                // Listed storyId then characterId, matching the path order that DeepLinkRoutes
                // fills in as "game/<storyId>/<characterId>".
                val gameArgs = listOf(
                    A7.c_2.E("storyId", ByteFormatter(19)),
                    A7.c_2.E("characterId", ByteFormatter(11)),
                )
                val game = StoryRouteComposables(onFirst, callback, navController)
                k6.b_2.N(
                    builder,
                    "game/{storyId}/{characterId}",
                    gameArgs,
                    p0.d_2(game, true, 1452626530),
                    124,
                )
                val referral = ChatUiState(navController, 0)
                k6.b_2.N(builder, "referral/invite", null, p0.d_2(referral, true, -1209443037), 126)
                val notifications = DestinationScreen(onFirst, 1)
                k6.b_2.N(builder, "notifications", null, p0.d_2(notifications, true, 423454692), 126)
            }

            else -> {
                val ref = target as Ref.ObjectRef<*>
                val spec = first as w.h_2
                val state = second as w.m
                // p1 must be a Long frame time, otherwise this cast throws.
                val time = p1 as Long
                // Throws NullPointerException when the ref holds no element yet.
                val element = ref.element!!
                w.d_2.l(element as w.k_2, time, this.value, spec, state, callback)
            }
        }
        return Unit
    }
}
