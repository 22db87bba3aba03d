package app.notification.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.story2.NotificationRepository
import app.story2.UserSession
import com.obneren.mimel.core.models.domain.NotificationItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date

/** The notification list: [items] newest first; [isLoading] until the first load ends. */
data class NotificationUiState(
    val isLoading: Boolean = true,
    val items: List<NotificationItem> = emptyList(),
)

class NotificationViewModel : ViewModel() {
    val uiState = MutableStateFlow(NotificationUiState(true, emptyList()))
    val state: MutableStateFlow<NotificationUiState> = uiState

    fun refresh() {
        val userId = UserSession.getCurrentUserId()
        if (userId == null) {
            // nothing to load: clear the loading flag
            uiState.update { it.copy(isLoading = false) }
        } else {
            viewModelScope.launch(block = RefreshTask(this, userId))
        }
    }

    /** Only an unread notification with an id is marked. */
    fun markRead(item: NotificationItem) {
        val userId = UserSession.getCurrentUserId() ?: return
        val id = item.id ?: return
        if (!item.isRead) viewModelScope.launch(block = MarkNotificationReadJob(this, userId, id))
    }

    fun markAllRead() {
        val userId = UserSession.getCurrentUserId() ?: return
        val items = uiState.value.items
        viewModelScope.launch {
            // The list shows them read only once the batch is written.
            runCatching { NotificationRepository.markNotificationsRead(userId, items) }
                .onSuccess { uiState.update { s -> s.copy(items = s.items.map { it.copy(isRead = true) }) } }
        }
    }
}

/** Loads the user's notifications, newest first. A failed load leaves the list as it was. */
class RefreshTask(
    val viewModel: NotificationViewModel,
    val userId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.uiState.update { it.copy(isLoading = true) }
        val loaded = runCatching { NotificationRepository.fetchNotifications(userId) }.getOrNull()
        viewModel.uiState.update { s ->
            s.copy(isLoading = false, items = loaded?.sortedByDescending { it.createdAt } ?: s.items)
        }
    }
}

/** Marks one notification read, in Firestore and then in the list. */
class MarkNotificationReadJob(
    val viewModel: NotificationViewModel,
    val userId: String,
    val notificationId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { NotificationRepository.markNotificationRead(userId, notificationId) }
            .onSuccess {
                viewModel.uiState.update { s ->
                    s.copy(items = s.items.map { if (it.id == notificationId) it.copy(isRead = true) else it })
                }
            }
    }
}

/** The start (local midnight) of the day that holds [date]. */
fun startOfDay(date: Date): Date = Calendar.getInstance().run {
    time = date
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    time
}

/**
 * The items grouped by the local calendar day of createdAt, newest day first, each day's items in
 * the order given.
 */
fun groupByDay(items: List<NotificationItem>): List<Pair<Date, List<NotificationItem>>> =
    items.groupBy { startOfDay(it.createdAt) }.entries.sortedWith(NewestFirstComparator()).map { it.key to it.value }
