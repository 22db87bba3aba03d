package app.profile

import app.story2.AppConfig
import app.story2.UserSession
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.loadDeveloperSettings(
    developerEnabled: androidx.compose.runtime.MutableState<kotlin.Boolean>,
    apiBaseUrl: androidx.compose.runtime.MutableState<kotlin.String>
) {
    // With no token or no settings, developerEnabled becomes false and apiBaseUrl empty.
    val settings = UserSession.token()?.let { AppConfig.loadSettings(it) }
    developerEnabled.value = settings?.developer == true
    apiBaseUrl.value = settings?.customApiBaseUrl.orEmpty()
}
