package app.drop.viewmodel

import com.obneren.mimel.core.models.economy.Mission
import kotlinx.coroutines.flow.MutableStateFlow
import I7.DropEconomyService
import I7.MissionRepository

class ClaimMissionCoroutine(
    private val viewModel: MissionsViewModel,
    private val mission: Mission,
    private val missionId: String,
) {
    private val uiState: MutableStateFlow<StoreUiState>
        get() = viewModel.uiStateFlow

    /**
     * Retries until compareAndSet succeeds, so concurrent updates are not lost. The transform may
     * run more than once and should have no side effects.
     */
    private fun update(transform: (StoreUiState) -> StoreUiState) {
        while (true) {
            val prev = uiState.value
            if (uiState.compareAndSet(prev, transform(prev))) return
        }
    }

    suspend fun run() {
        update {
            it.copy(claimingMissionId = mission.id, noticeMessage = null)
        }
        // Any exception from the claim counts as a failed claim.
        val claimed =
            runCatching { MissionRepository.claimReward(mission.id) }
                .getOrDefault(false)
        if (!claimed) {
            update {
                it.copy(
                    claimingMissionId = null,
                    noticeMessage = viewModel.appContext.getString(R.string.missions_claim_failed),
                    noticeIsError = true,
                )
            }
            return
        }
        // If the fetch throws, the missions list is replaced with an empty one.
        val missions =
            viewModel.filterDailyLoginMissions(
                runCatching { MissionRepository.fetchMissions() }
                    .getOrDefault(emptyList()),
            )
        // Fetched with missionId rather than mission.id. A failed fetch yields null, which keeps
        // the previous balance.
        val balance =
            runCatching { DropEconomyService.fetchBalance(missionId) }.getOrNull()
        update {
            it.copy(
                missions = missions,
                balance = balance ?: it.balance,
                transactions = it.transactions,
                claimingMissionId = null,
                noticeMessage = viewModel.appContext.getString(R.string.missions_claim_success),
                noticeIsError = false,
            )
        }
    }
}
