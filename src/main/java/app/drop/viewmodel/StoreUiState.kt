package app.drop.viewmodel

import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.Mission

/**
 * Immutable snapshot of the store screen, replaced through copy. Only isLoadingHistory and
 * hasLoadedHistory have defaults (false), so every other field must be given at construction.
 */
data class StoreUiState(
    val selectedTab: StoreTab,
    val balance: DropBalance?,
    val products: List<DropProduct>,
    val missions: List<Mission>,
    val transactions: List<DropTransaction>,
    val pendingPurchases: List<PendingPurchaseInfo>,
    val historyFilter: HistoryFilter,
    val isLoadingDrops: Boolean,
    val isLoadingMissions: Boolean,
    val isLoadingHistory: Boolean = false,
    val isLoadingPending: Boolean,
    val isPurchasing: Boolean,
    val isAwaitingBalanceUpdate: Boolean,
    val claimingMissionId: String?,
    val noticeMessage: String?,
    val noticeIsError: Boolean,
    val purchaseErrorMessage: String?,
    val purchaseSuccessMessage: String?,
    val restoreNoticeMessage: String?,
    val restoreNoticeIsError: Boolean,
    val hasLoadedMissions: Boolean,
    val hasLoadedHistory: Boolean = false
)
