package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.story2.UserSession
import com.obneren.mimel.core.models.UserProfile
import com.obneren.mimel.core.models.economy.DropBalance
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
        viewModelScope.launch { loadProfile() }
        viewModelScope.launch { loadDropBalance() }
    }

    /** Each profile the session publishes replaces the user; the other fields stay. */
    fun onUserSessionUpdate(profile: UserProfile) {
        _uiState.update { it.copy(user = profile) }
    }

    /** Each balance replaces the shown one and ends the balance load. */
    fun onBalanceUpdate(balance: DropBalance) {
        _uiState.update { it.copy(dropBalance = balance, isLoadingBalance = false) }
    }

    /**
     * Saves the edited fields over the loaded profile (UserSession.saveUserProfile, a merge into
     * users/{uid}). isAdult and ageConfirmedAt come from the age rule of the caller.
     */
    fun saveProfile(
        displayName: String,
        profileImage: String?,
        gender: String?,
        attractedTo: String?,
        favoriteGenres: List<String>,
        isAdult: Boolean,
        ageConfirmedAt: Date?,
        birthYear: Int?,
    ) {
        val current = _uiState.value.user ?: return
        val updated = current.copy(
            displayName = displayName,
            profileImageUrl = profileImage,
            gender = gender,
            attractedTo = attractedTo,
            favoriteGenres = favoriteGenres,
            isAdult = isAdult,
            ageConfirmedAt = ageConfirmedAt,
            birthYear = birthYear,
        )
        // Raised before the request is issued so the UI can react at once; the callback clears it.
        _uiState.update { it.copy(isUpdatingProfile = true) }
        UserSession.saveUserProfile(updated) { result ->
            // A saved profile is published to the session, so every screen showing it updates.
            if (result.isSuccess) UserSession.cacheDisplayName(updated)
            _uiState.update {
                if (result.isSuccess) it.copy(user = updated, isUpdatingProfile = false)
                else it.copy(isUpdatingProfile = false, errorMessage = result.exceptionOrNull()?.message)
            }
        }
    }
}
