/*
 * Copies a settings snapshot into AppConfig. On error, the earlier values stay. When the
 * snapshot is null or the document does not exist, settings and balance are cleared. Otherwise both are parsed from the
 * same data.
 */
package app.story2

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.obneren.mimel.core.models.domain.UserSettings
import com.obneren.mimel.core.models.economy.DropBalance

object SettingsSnapshotCallback : EventListener<DocumentSnapshot> {
    override fun onEvent(data: DocumentSnapshot?, error: FirebaseFirestoreException?) {
        if (error != null) {
            return
        }
        if (data == null || !data.exists()) {
            AppConfig.userSettings.value = null
            AppConfig.dropBalance.value = null
            return
        }

        val settings = UserSettings.fromDocument(data)
        // customApiBaseUrl and developer are set before the observable values are published.
        AppConfig.customApiBaseUrl = settings.customApiBaseUrl
        AppConfig.developer = settings.developer

        AppConfig.userSettings.value = settings
        AppConfig.dropBalance.value = DropBalance.fromDocument(data)
    }
}
