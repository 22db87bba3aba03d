package app.story5

import app.story2.UserSession
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Reloads the home lists for the first profile value and again whenever the user or whether adult
 * stories may show changes (the lists and continue-reading depend on both).
 */
class HomeObserveCoroutine(private val viewModel: StoryViewModel2) {
    suspend fun observe() {
        UserSession.userProfile
            .map { profile -> profile?.id to (profile?.ageConfirmedAt != null && profile.isAdult) }
            .distinctUntilChanged()
            .collectLatest { loadHomeData(viewModel) }
    }
}
