/*
 * Describes a Drop shortfall for one action, pairing the required and held counts.
 */
package com.obneren.mimel.core.models.economy

data class DropInsufficientInfo(
    val actionType: ActionType,
    val requiredDrops: Int,
    val currentDrops: Int
) {
    /**
     * Never negative: required 10 with current 3 gives 7, and current 12 gives 0.
     */
    val insufficientDrops: Int
        get() = maxOf(0, requiredDrops - currentDrops)

    sealed class ActionType(val key: String) {
        object Message : ActionType("drop_action_message")
        // Every Custom action shares this key whatever its name.
        data class Custom(val name: String) : ActionType("drop_action_custom")
        object ImageGeneration : ActionType("drop_action_image_generation")
        object StoryStart : ActionType("drop_action_story_start")
        object Suggestion : ActionType("drop_action_suggestion")
    }
}
