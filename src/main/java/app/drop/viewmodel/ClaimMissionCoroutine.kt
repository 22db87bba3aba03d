/*
 * Runs one mission-reward claim against the store state owned by the view model. It first marks
 * the mission as being claimed and clears any notice, then asks the repository to claim it. A
 * failure or a false result clears the marker, shows an error notice and stops. On success it
 * reloads missions and balance, then posts them with a success notice in one state update.
 */
package app.drop.viewmodel

import app.story2.DropEconomyService
import app.story2.MissionRepository
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.Mission
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/** Claims [mission]'s reward, then reloads the missions and [userId]'s balance. */
class ClaimMissionCoroutine(
    private val viewModel: MissionsViewModel,
    private val mission: Mission,
    private val userId: String,
) {
    private val uiState: MutableStateFlow<StoreUiState>
        get() = viewModel.uiStateFlow

    suspend fun run() {
        uiState.update { it.copy(claimingMissionId = mission.id, noticeMessage = null) }
        // The mission key is used when present and the id only when the key is null; a thrown
        // exception counts the same as a false result.
        val claimed = runCatching { MissionRepository.claimReward(mission.key ?: mission.id) }.getOrDefault(false)
        if (!claimed) {
            uiState.update {
                it.copy(claimingMissionId = null, noticeIsError = true,
                    noticeMessage = viewModel.appContext.getString(R.string.missions_claim_failed))
            }
            return
        }
        val missions = runCatching { MissionRepository.fetchMissions() }.getOrDefault(emptyList())
        // A failed fetch yields null, which keeps the previous balance.
        val balance = runCatching { DropEconomyService.fetchBalance(userId) }.getOrNull()
        uiState.update {
            it.copy(missions = missions, balance = balance ?: it.balance, claimingMissionId = null, noticeIsError = false,
                noticeMessage = viewModel.appContext.getString(R.string.missions_claim_success))
        }
    }
}
