package app.story3

data class TextValue(val value: String) : UiText {
    /**
     * Prints with a "Text" prefix instead of the class name, e.g. Text(value=Hi).
     */
    override fun toString(): String = "Text(value=$value)"
}
