package app.story2

/**
 * The milestone that raised a review prompt: the eighth chat, or the 10th, 20th, 30th or 60th launch.
 */
enum class ReviewPromptTrigger {
    Chat8,
    Launch10,
    Launch20,
    Launch30,
    Launch60,
}
