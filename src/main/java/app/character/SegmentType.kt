package app.character

/** What a span of a message is: a character's line or narration. */
enum class SegmentType {
    DIALOGUE,
    NARRATION
}
