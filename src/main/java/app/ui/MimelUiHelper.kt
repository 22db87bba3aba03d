/*
 * App-wide UI state shared outside Compose: the "mimel_prefs" preferences, set by
 * MimelApplication.onCreate (UserSession caches the display name there).
 */
package app.ui

import android.content.SharedPreferences

object MimelUiHelper {
    var prefs: SharedPreferences? = null
}
