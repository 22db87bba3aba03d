package app.profile

import android.util.Log

/**
 * The offerwall screen's debug log. LogHolder.logger.tag(name) names the tag of the next line, and
 * AppLog.log writes its values, comma-separated, under that tag (Log.d).
 */
object LogHolder {
    val logger = this

    internal var nextTag = "Offerwall"

    fun tag(name: String) {
        nextTag = name
    }
}

object AppLog {
    fun log(vararg values: Any?) {
        Log.d(LogHolder.nextTag, values.joinToString())
    }
}
