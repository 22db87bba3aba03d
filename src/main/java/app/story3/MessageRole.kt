package app.story3

/** Who speaks an initial-scene message. */
enum class MessageRole { Narration, Character, Player }
