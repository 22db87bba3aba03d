package app.drop.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.story2.DropEconomyService
import android.app.Activity
import app.profile.AdNoticeState
import app.story2.AdRewardService
import app.story2.AppConfig
import app.story2.GetDailyLoginCheck
import app.story2.MissionRepository
import app.story2.PendingTransactionService
import app.story2.UserSession
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.MissionType
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class MissionsViewModel(application: Application) : AndroidViewModel(application) {
    internal val appContext: Context = application.applicationContext

    /** Drops start as loading, since refreshSession runs from init and either loads them or clears the flag. */
    internal val uiStateFlow = MutableStateFlow(StoreUiState(isLoadingDrops = true))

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
        // The rewarded ad is preloaded with the store, so "watch an ad" can show it at once.
        AdRewardService.loadAd(appContext)
        viewModelScope.launch {
            DropEconomyService.purchaseState.collect { state ->
                when (state) {
                    is DropPurchaseState.Idle -> {}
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
                    is DropPurchaseState.PurchaseAlreadyOwned -> {
                        // Play still holds an unconsumed purchase of the pack: not an error; it is
                        // handed to the server as the restore button does, once.
                        DropEconomyService.purchaseState.value = DropPurchaseState.Idle
                        uiStateFlow.update { it.copy(isPurchasing = false, purchaseErrorMessage = null) }
                        restorePurchases()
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
                                missions = state.missions.ifEmpty { it.missions },
                                balance = state.balance ?: it.balance,
                                claimingMissionId = null
                            )
                        }
                        updateStatusMessage(false)
                    }
                }
            }
        }
        viewModelScope.launch {
            // The purchases the server has not confirmed yet; restoring retries them.
            PendingTransactionService.transactions.collect { pending ->
                val infos = pending.map { PendingPurchaseInfo(it.productId, it.transactionId, Date(it.createdAt)) }
                uiStateFlow.update { it.copy(pendingPurchases = infos) }
            }
        }
        viewModelScope.launch {
            // The store follows the balance the settings listener publishes; while it waits for
            // drops, a change ends the wait, and a lost balance ends it without a notice.
            AppConfig.dropBalance.collect { balance ->
                uiStateFlow.update { it.copy(balance = balance) }
                if (balance == null) {
                    if (uiStateFlow.value.isAwaitingDrops) {
                        pendingJob?.cancel()
                        pendingJob = null
                        baselineLower = null
                        baselineUpper = null
                        pendingNoticeMessage = null
                        uiStateFlow.update { it.copy(isAwaitingDrops = false) }
                    }
                } else if (uiStateFlow.value.isAwaitingDrops && isBalanceChanged(balance)) {
                    updateStatusMessage(false)
                }
            }
        }
        refreshSession()
    }

    /**
     * Waits for the balance to move from [baseline] (by [step] when it is known), polling it
     * meanwhile; the wait ends with the drops-arrived notice, or after pollTimeoutMs with an error.
     */
    private fun awaitDrops(baseline: Int?, step: Int?) {
        val userId = UserSession.getCurrentUserId() ?: return
        pendingJob?.cancel()
        baselineLower = baseline
        baselineUpper = step
        pendingNoticeMessage = appContext.getString(R.string.store_drops_arrived)
        uiStateFlow.update { it.copy(isAwaitingDrops = true) }
        pendingJob = viewModelScope.launch {
            val changed = withTimeoutOrNull(pollTimeoutMs) {
                while (!isBalanceChanged(AppConfig.dropBalance.value)) {
                    delay(pollIntervalMs)
                    runCatching { AppConfig.fetchSettings(userId) }
                }
            }
            updateStatusMessage(changed == null)
        }
    }

    /** A pending purchase's retry (its row in the store): hands it to the server again, then waits for its drops. */
    fun retryPurchase(info: PendingPurchaseInfo) {
        val transaction = PendingTransactionService.transactions.value.firstOrNull { it.transactionId == info.orderId } ?: return
        if (uiStateFlow.value.isRestoring) return
        val product = uiStateFlow.value.products.firstOrNull { it.productId == info.productId }
        awaitDrops(uiStateFlow.value.balance?.balance, product?.let { it.dropAmount + it.bonusDropAmount })
        uiStateFlow.update { it.copy(isRestoring = true) }
        viewModelScope.launch {
            PendingTransactionService.processTransaction(transaction)
            uiStateFlow.update { it.copy(isRestoring = false) }
        }
    }

    /**
     * The store's restore button: asks Play for the purchases not yet consumed and retries the
     * pending ones with the server, then reloads the balance and waits for the drops.
     */
    fun restorePurchases() {
        if (uiStateFlow.value.isRestoring) return
        awaitDrops(uiStateFlow.value.balance?.balance, null)
        uiStateFlow.update { it.copy(isRestoring = true) }
        viewModelScope.launch {
            runCatching { DropEconomyService.processPurchases(appContext, "restore") }
            refreshData(UserSession.getCurrentUserId(), false)
            uiStateFlow.update { it.copy(isRestoring = false) }
        }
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
        uiStateFlow.update { it.copy(isAwaitingDrops = false, statusMessage = message) }
    }

    fun refreshSession() {
        val userId = UserSession.getCurrentUserId()
        // With no signed-in user nothing is loaded; the drops spinner stops and an error notice
        // asks for login.
        if (userId == null) {
            uiStateFlow.update {
                it.copy(
                    isLoadingDrops = false,
                    noticeMessage = appContext.getString(R.string.store_login_required),
                    noticeIsError = true
                )
            }
            return
        }
        viewModelScope.launch {
            // The daily login is tracked once the store opens for a signed-in user.
            GetDailyLoginCheck()
            loadData(userId)
        }
    }

    /** Loads the products, the missions and [userId]'s balance, each on its own (a failure leaves it empty). */
    suspend fun loadData(userId: String) {
        uiStateFlow.update { it.copy(isLoadingDrops = true, isLoadingMissions = true) }
        val products = runCatching { DropEconomyService.fetchProducts() }.getOrDefault(emptyList())
        uiStateFlow.update { it.copy(products = products, isLoadingDrops = false) }
        refreshData(userId, false)
    }

    /** Reloads the missions and [userId]'s balance; with no user nothing is loaded. */
    suspend fun refreshData(userId: String?, showLoading: Boolean) {
        if (userId == null) return
        if (showLoading) uiStateFlow.update { it.copy(isLoadingMissions = true) }
        val missions = runCatching { MissionRepository.fetchMissions() }.getOrDefault(emptyList())
        val balance = runCatching { DropEconomyService.fetchBalance(userId) }.getOrNull()
        // The settings (with the ad window) are read again, as the ad quota checks them.
        runCatching { AppConfig.fetchSettings(userId) }
        uiStateFlow.update { it.copy(missions = missions, balance = balance ?: it.balance, isLoadingMissions = false) }
    }

    /** The notice of the last rewarded ad (its reward, or why none was given). */
    val adNotice = MutableStateFlow<AdNoticeState?>(null)

    /** Shows a rewarded ad; the server grants a drop for it, at most 5 an hour. */
    fun watchAd(activity: Activity) {
        // The balance before the ad, which the wait after its reward measures against.
        val before = uiStateFlow.value.balance?.balance
        AdRewardService.showAd(activity) { ok, message ->
            adNotice.value = AdNoticeState(message ?: appContext.getString(R.string.store_ad_reward), !ok)
            if (ok) {
                awaitDrops(before, null)
                viewModelScope.launch { refreshData(UserSession.getCurrentUserId(), false) }
            }
        }
    }

    fun selectTab(tab: StoreTab) = uiStateFlow.update { it.copy(selectedTab = tab) }

    /** Claims a completed mission's reward once (a claim in progress or an already claimed one is not sent again). */
    fun claimMission(mission: Mission) {
        val userId = UserSession.getCurrentUserId() ?: return
        if (!mission.isCompleted || mission.isRewardClaimed || uiStateFlow.value.claimingMissionId != null) return
        uiStateFlow.update { it.copy(claimingMissionId = mission.id) }
        viewModelScope.launch { ClaimMissionCoroutine(this@MissionsViewModel, mission, userId).run() }
    }

    fun refreshData(showLoading: Boolean) {
        // The user id is read before launching, so the refresh uses the session as it was at call
        // time.
        val userId = UserSession.getCurrentUserId()
        viewModelScope.launch {
            refreshData(userId, showLoading)
        }
    }
}
