package app.ui.helpers

import app.utils.toDateOrNow as anyToDateOrNow
import app.utils.toDateOrNull as anyToDateOrNull
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.character.SemanticVersion
import java.util.Date

/** Helpers the screens and models share. */
object UiHelpers {
    fun toDateOrNull(value: Any?): Date? = value.anyToDateOrNull()
    fun toDateOrNow(value: Any?): Date = value.anyToDateOrNow()

    /**
     * "1.2.10" gives [1, 2, 10]; a leading "v" and a suffix after "-" or "+" are dropped. Null, blank
     * or a non-numeric segment gives null.
     */
    fun parseVersion(value: String?): SemanticVersion? {
        val core = value?.trim()?.removePrefix("v")?.substringBefore('-')?.substringBefore('+')
        if (core.isNullOrEmpty()) return null
        val segments = core.split('.').map { it.toIntOrNull() ?: return null }
        return SemanticVersion(ArrayList(segments))
    }

    // Used by the story screens (home, search, detail).
    @Composable
    fun getStringResource(resId: Int): String = stringResource(resId)

    @Composable
    fun getFormattedStringResource(resId: Int, vararg formatArgs: Any): String = stringResource(resId, *formatArgs)
}
