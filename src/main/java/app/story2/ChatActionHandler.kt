package app.story2

/**
 * The API version of the game endpoints; id is the path segment after /api/.
 */
enum class ChatActionHandler(val id: String) {
    V2("v2"),
}
