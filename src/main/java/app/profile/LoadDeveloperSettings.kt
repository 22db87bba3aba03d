package app.profile

import app.story2.AppConfig
import app.story2.UserSession
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadDeveloperSettings(
    label: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    developerEnabled: androidx.compose.runtime.MutableState<kotlin.String>
) {
    // With no token or no settings, label becomes false and developerEnabled empty.
    val settings = UserSession.token()?.let { AppConfig.loadSettings(it) }
    label.value = settings?.developer == true
    developerEnabled.value = settings?.customApiBaseUrl.orEmpty()
}
