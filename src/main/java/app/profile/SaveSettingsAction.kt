package app.profile

import app.story2.AppConfig
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.UserSettings
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveSettingsAction(
    apiBaseUrl: kotlin.String,
    savingState: androidx.compose.runtime.MutableState<kotlin.Boolean>
) {
    // A blank URL becomes null, so the settings carry no custom API base URL instead of whitespace.
    val customApiBaseUrl = apiBaseUrl.takeIf { it.isNotBlank() }
    val token = UserSession.token()
    if (token != null) {
        AppConfig.saveSettings(
            token,
            UserSettings(
                AppConfig.developerEnabled,
                customApiBaseUrl
            )
        )
    }
    // Cleared even when no token exists and nothing was saved.
    savingState.value = false
}
