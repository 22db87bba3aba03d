package app.ui.helpers

import app.utils.toDateOrNow as anyToDateOrNow
import app.utils.toDateOrNull as anyToDateOrNull
import java.util.Date

/** Helpers the screens and models share. */
object UiHelpers {
    fun toDateOrNull(value: Any?): Date? = value.anyToDateOrNull()
    fun toDateOrNow(value: Any?): Date = value.anyToDateOrNow()
}
