package app.story2

/**
 * The kind of one server-sent event of a message stream (EventData.type): the reply starts, a
 * character's narration or cue text arrives, plain chat text arrives, the reply is done, or it failed.
 */
enum class EventType {
    START,
    NARRATION,
    CUE,
    CHAT_TEXT,
    DONE,
    FAIL,
}
