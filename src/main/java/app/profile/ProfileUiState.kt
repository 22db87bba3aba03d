package app.profile

import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.economy.DropBalance

/**
 * Holds everything ProfileScreen reads. Every field defaults to null or false, so ProfileUiState()
 * describes a screen with no user, no balance, no error and nothing loading.
 */
data class ProfileUiState(
    val user: UserProfile? = null,
    val dropBalance: DropBalance? = null,
    val isLoadingBalance: Boolean = false,
    val errorMessage: String? = null,

    val isUpdatingProfile: Boolean = false,
)
