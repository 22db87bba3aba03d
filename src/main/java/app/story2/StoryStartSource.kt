package app.story2

/**
 * Where a story was started from; value is sent as the "source" parameter of story_start.
 */
enum class StoryStartSource(val value: String) {
    STORY_DETAIL("story_detail"),
    CHARACTER_DETAIL("character_detail"),
}
