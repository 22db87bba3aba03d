package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.SaveCallback
import app.story2.UserSession
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Date

class ProfileViewModel : ViewModel() {
    /**
     * Starts with no user, so saveProfile does nothing until a profile has been loaded into this
     * state.
     */
    private val _uiState = MutableStateFlow(
        ProfileUiState(
            user = null,
            dropBalance = null,
            isLoadingBalance = false,
            errorMessage = null,
            isUpdatingProfile = false
        )
    )
    val uiState: StateFlow<ProfileUiState> = _uiState

    init {
        // Profile and balance loads are separate coroutines, so neither waits for the other;
        // viewModelScope cancels both when the view model is cleared.
        viewModelScope.launch { profileLoadCoroutine(this@ProfileViewModel) }
        viewModelScope.launch { dropBalanceCoroutine(this@ProfileViewModel) }
    }

    fun saveProfile(
        displayName: String,
        username: String?,
        avatarUrl: String?,
        bio: String?,
        favoriteGenres: List<String>,
        isPublic: Boolean,
        birthDate: Date?,
        gender: Int?
    ) {
        val current = _uiState.value.user ?: return
        val updated = current.copy(
            displayName = displayName,
            username = username,
            isPublic = isPublic,
            birthDate = birthDate,
            gender = gender,
            updatedAt = Date(),
            avatarUrl = avatarUrl,
            bio = bio,
            favoriteGenres = favoriteGenres
        )
        // Raised before the request is issued so the UI can react at once; this class never resets
        // it.
        _uiState.update { it.copy(isUpdatingProfile = true) }
        UserSession.updateProfile(updated, SaveCallback(25, updated, this))
    }
}
