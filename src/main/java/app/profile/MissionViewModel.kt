/*
 * The drop history's view model ("profile/drop/history"): the signed-in user's drop_transactions
 * (userId == uid), the balance from userSettings/{uid}, and the chosen tab.
 */
package app.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.story2.AppConfig
import app.story2.UserSession
import com.obneren.mimel.core.models.economy.DropTransaction
import com.obneren.mimel.core.models.economy.isEarnedTransaction
import com.obneren.mimel.core.models.economy.isSpentTransaction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import java.text.SimpleDateFormat
import java.util.Locale

/** The history tabs: every transaction, those that add drops, those that spend them. */
enum class HistoryTab { ALL, EARN, SPEND }

data class DropHistoryUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val selectedTab: HistoryTab = HistoryTab.ALL,
    val balance: Int? = null,
    val transactions: List<DropTransaction> = emptyList(),
) {
    /** The transactions of the selected tab, grouped by day (yyyy/MM/dd), newest day and row first. */
    val groups: List<Pair<String, List<DropTransaction>>>
        get() {
            val day = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            return transactions.filter { selectedTab.accepts(it) }
                .sortedByDescending { it.timestamp }
                .groupBy { day.format(it.timestamp) }
                .toList()
        }
}

fun HistoryTab.accepts(transaction: DropTransaction): Boolean = when (this) {
    HistoryTab.ALL -> true
    HistoryTab.EARN -> transaction.isEarnedTransaction
    HistoryTab.SPEND -> transaction.isSpentTransaction
}

class MissionViewModel : ViewModel() {
    val state = MutableStateFlow(DropHistoryUiState())
    val uiState = state

    init {
        load()
        viewModelScope.launch {
            // The balance follows the one the settings listener publishes, so it changes while
            // the history is open.
            AppConfig.dropBalance.collect { balance -> state.update { it.copy(balance = balance?.balance) } }
        }
    }

    fun selectTab(tab: HistoryTab) = state.update { it.copy(selectedTab = tab) }

    fun load() {
        val userId = UserSession.getCurrentUserId()
        if (userId == null) {
            // No signed-in user: just stop loading
            state.update { it.copy(isLoading = false) }
            return
        }
        viewModelScope.launch {
            try {
                val snapshot = AppConfig.firestore.collection("drop_transactions")
                    .whereEqualTo("userId", userId).get().await()
                val transactions = snapshot.documents.mapNotNull { DropTransaction.fromDocument(it) }
                AppConfig.fetchSettings(userId)
                state.update {
                    it.copy(isLoading = false, error = null, transactions = transactions,
                        balance = AppConfig.dropBalance.value?.balance)
                }
            } catch (e: Exception) {
                state.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }
}
