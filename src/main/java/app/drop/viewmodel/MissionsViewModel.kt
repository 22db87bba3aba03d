package app.drop.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.story2.DropEconomyService
import app.story2.UserSession
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.MissionType
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MissionsViewModel(application: Application) : AndroidViewModel(application) {
    private val appContext: Context = application.applicationContext

    /**
     * Drops start as loading, since refreshSession runs from init and either loads them or clears
     * the flag.
     */
    private val uiStateFlow = MutableStateFlow(
        StoreUiState(
            selectedTab = StoreTab.DROPS,
            balance = null,
            products = emptyList(),
            missions = emptyList(),
            transactions = emptyList(),
            pendingPurchases = emptyList(),
            historyFilter = HistoryFilter.ALL,
            isLoadingDrops = true,
            isLoadingMissions = false,
            isLoadingPending = false,
            isPurchasing = false,
            isRestoring = false,
            claimingMissionId = null,
            noticeMessage = null,
            isNoticeError = false,
            purchaseErrorMessage = null,
            statusMessage = null,
            restoreMessage = null,
            restoreNoticeIsError = false,
            isAwaitingDrops = false
        )
    )

    val uiState: StateFlow<StoreUiState> = uiStateFlow

    private var baselineLower: Int? = null
    private var baselineUpper: Int? = null
    private var pendingJob: Job? = null

    // Message shown once waiting for the balance ends without an error.
    private var pendingNoticeMessage: String? = null
    private val pollIntervalMs = 400L
    /**
     * 15000 / 400 leaves room for 37 full poll intervals before the timeout.
     */
    private val pollTimeoutMs = 15000L

    init {
        DropEconomyService.initBillingClient(appContext)
        viewModelScope.launch {
            DropEconomyService.purchaseState.collect { state ->
                when (state) {
                    is DropPurchaseState.Loading -> {
                        // A purchase in progress always brings the drops tab to the front.
                        uiStateFlow.update { it.copy(isPurchasing = true, selectedTab = StoreTab.DROPS) }
                    }
                    is DropPurchaseState.PurchaseCancelled -> {
                        uiStateFlow.update { it.copy(isPurchasing = false, purchaseErrorMessage = null) }
                        updateStatusMessage(false)
                    }
                    is DropPurchaseState.ErrorState -> {
                        uiStateFlow.update { it.copy(isPurchasing = false, purchaseErrorMessage = state.message) }
                        updateStatusMessage(false)
                    }
                    is DropPurchaseState.PurchaseDeferred -> {
                        // A deferred purchase does not end the wait for the balance, unlike
                        // cancel, error and load.
                        uiStateFlow.update { it.copy(isPurchasing = false) }
                    }
                    is DropPurchaseState.Loaded -> {
                        // Fresh missions end any claim in progress, so claimingMissionId is reset
                        // together with them.
                        uiStateFlow.update {
                            it.copy(
                                isPurchasing = false,
                                missions = state.missions,
                                balance = state.balance,
                                claimingMissionId = null
                            )
                        }
                        updateStatusMessage(false)
                    }
                }
            }
        }
        refreshSession()
    }

    fun dailyLoginMissions(missions: List<Mission>): List<Mission> =
        missions.filter { it.type == MissionType.DAILY_LOGIN }

    /**
     * A null balance never counts as changed. With a baseline of 100 and a step of 50, the balance
     * counts as changed only once it reaches 150.
     */
    fun isBalanceChanged(balance: DropBalance?): Boolean {
        balance?.let {
            val bal = balance.balance
            val base = baselineLower
            val range = baselineUpper
            // Without an expected step, any change from the baseline counts.
            return if (base == null) {
                true
            } else if (range != null) {
                bal >= base + range
            } else {
                bal != base
            }
        }
        return false
    }

    /**
     * Ends any wait for the balance and clears both baselines, so a later check does not reuse an
     * old target.
     */
    fun updateStatusMessage(isError: Boolean) {
        pendingJob?.cancel()
        pendingJob = null
        baselineLower = null
        baselineUpper = null
        val message = if (isError) appContext.getString(R.string.account_load_failed) else pendingNoticeMessage
        // Cleared here so the waiting notice is shown at most once.
        pendingNoticeMessage = null
        uiStateFlow.update { it.copy(isAwaitingDrops = false, isNoticeError = false, statusMessage = message) }
    }

    fun refreshSession() {
        val userId = UserSession.currentUserId()
        // With no signed-in user nothing is loaded; the drops spinner stops and an error notice
        // asks for login.
        if (userId == null) {
            uiStateFlow.update {
                it.copy(
                    isLoadingDrops = false,
                    noticeMessage = appContext.getString(R.string.store_login_required),
                    isNoticeError = true
                )
            }
            return
        }
        viewModelScope.launch {
            loadData(userId)
        }
    }

    fun refreshData(showLoading: Boolean) {
        // The user id is read before launching, so the refresh uses the session as it was at call
        // time.
        val userId = UserSession.currentUserId()
        viewModelScope.launch {
            refreshData(userId, showLoading)
        }
    }
}
