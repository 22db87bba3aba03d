/*
 * Copies a settings snapshot into AvatarDefaults. On error, the earlier values stay. When data is
 * null or data.a() is false, settings and balance are cleared. Otherwise both are parsed from the
 * same data.
 */
package app.story2

import I6.h_2
import I6.i_2
import I6.t_2
import com.obneren.mimel.core.models.domain.UserSettings
import com.obneren.mimel.core.models.economy.DropBalance

object SettingsSnapshotCallback : i_2<h_2> {
    override fun a(data: h_2?, error: t_2?) {
        if (error != null) {
            return
        }
        if (data == null || !data.a()) {
            AvatarDefaults.userSettings.value = null
            AvatarDefaults.dropBalance.value = null
            return
        }

        val settings = UserSettings.fromDocument(data)
        // customApiBaseUrl and developer are set before the observable values are published.
        AvatarDefaults.customApiBaseUrl = settings.customApiBaseUrl
        AvatarDefaults.developer = settings.developer

        AvatarDefaults.userSettings.value = settings
        AvatarDefaults.dropBalance.value = DropBalance.fromDocument(data)
    }
}
