package app.character

object TextUtils2 {
    /**
     * Captures non-empty bracket contents, e.g. "[x]" gives "x".
     */
    val bracketPattern = "\\[([^\\]]+)]".toRegex()

    // Breaks lines after each ideographic full stop and collapses blank lines.
    fun normalizeText(text: String): String {
        var result = text.replace("。", "。\n")
        // One pass turns "\n\n\n" into "\n\n", so it repeats until no blank line remains.
        while (result.contains("\n\n")) {
            result = result.replace("\n\n", "\n")
        }
        return result.trim()
    }
}
