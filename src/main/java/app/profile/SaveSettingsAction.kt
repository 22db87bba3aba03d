package app.profile

import app.story2.AppConfig
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.UserSettings
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveSettingsAction(
    label: kotlin.String,
    savingState: androidx.compose.runtime.MutableState<kotlin.Boolean>
) {
    // A blank label becomes null, so the settings carry no display name instead of whitespace.
    val displayName = label.takeIf { it.isNotBlank() }
    val token = UserSession.token()
    if (token != null) {
        AppConfig.saveSettings(
            token,
            UserSettings(
                AppConfig.developerEnabled,
                if (displayName.isNullOrBlank()) null else displayName
            )
        )
    }
    // Cleared even when no token exists and nothing was saved.
    savingState.value = false
}
