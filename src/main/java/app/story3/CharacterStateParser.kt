/*
 * Fills four character settings states from a colon-separated string; for example
 * "Ava:0.5:true:hi:there" gives Ava, 0.5, true and "hi:there".
 */
package app.story3

import androidx.compose.runtime.MutableState

internal class CharacterStateParser(
    private val rawSettings: String?,
    private val nameState: MutableState<String>,
    private val intensityState: MutableState<Float>,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String>
) {
    fun run() {
        // Null or blank input leaves all four states unchanged.
        if (rawSettings.isNullOrBlank()) return
        val parts = rawSettings.split(":")
        nameState.value = parts.getOrNull(0).orEmpty().ifBlank { "stranger" }
        // A missing or non-numeric second part gives 0f, and only the exact text "true" sets the
        // flag.
        intensityState.value = parts.getOrNull(1)?.toFloatOrNull() ?: 0f
        flagState.value = parts.getOrNull(2) == "true"
        textState.value = parts.drop(3).joinToString(":")
    }
}
