package app.drop.viewmodel

import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.economy.DropTransaction
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo

/** The store's tabs: the Drop packs and the missions. */
enum class StoreTab { DROPS, MISSIONS }

/** The store's history filter (the history screen has its own tabs). */
enum class HistoryFilter { ALL }

/** Immutable snapshot of the store screen, replaced through copy. */
data class StoreUiState(
    val selectedTab: StoreTab = StoreTab.DROPS,
    val balance: DropBalance? = null,
    val products: List<DropProduct> = emptyList(),
    val missions: List<Mission> = emptyList(),
    val transactions: List<DropTransaction> = emptyList(),
    val pendingPurchases: List<PendingPurchaseInfo> = emptyList(),
    val historyFilter: HistoryFilter = HistoryFilter.ALL,
    val isLoadingDrops: Boolean = false,
    val isLoadingMissions: Boolean = false,
    val isLoadingPending: Boolean = false,
    val isPurchasing: Boolean = false,
    val isRestoring: Boolean = false,
    val claimingMissionId: String? = null,
    val noticeMessage: String? = null,
    val noticeIsError: Boolean = false,
    val purchaseErrorMessage: String? = null,
    val statusMessage: String? = null,
    val restoreMessage: String? = null,
    val restoreNoticeIsError: Boolean = false,
    val isAwaitingDrops: Boolean = false,
)
