package app.story3

/** A message for the UI: plain text, or a string resource with one format argument. */
sealed interface UiText

data class TextValue(val value: String) : UiText {
    /**
     * Prints with a "Text" prefix instead of the class name, e.g. Text(value=Hi).
     */
    override fun toString(): String = "Text(value=$value)"
}

data class ResourceMessage(val resId: Int, val arg: Any?) : UiText
