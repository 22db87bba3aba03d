package app.ui.story2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notification.ui.NotificationViewModel
import app.notification.ui.groupByDay
import app.notification.ui.startOfDay
import app.theme.AppColors
import com.obneren.mimel.R
import java.text.DateFormat
import java.util.Date

/**
 * The notifications screen (route "notifications"): loads on entry, lists the notifications by
 * day, newest first; tapping one marks it read; the top bar marks all read.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationsScreen(onClose: () -> Unit, viewModel: NotificationViewModel = viewModel()) {
    LaunchedEffect(viewModel) { viewModel.refresh() }
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.notifications_title)) },
                navigationIcon = {
                    IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
                actions = {
                    TextButton(onClick = viewModel::markAllRead, enabled = state.items.any { !it.isRead }) {
                        Text(stringResource(R.string.notifications_mark_all_read))
                    }
                },
            )
        },
    ) { padding ->
        Box(
            Modifier.fillMaxSize()
                .background(Brush.verticalGradient(listOf(AppColors.BackgroundGradientTop, AppColors.BackgroundGradientBottom)))
                .padding(padding),
            contentAlignment = Alignment.Center,
        ) {
            when {
                state.isLoading -> CircularProgressIndicator(color = AppColors.primary)
                state.items.isEmpty() -> Text(stringResource(R.string.notifications_empty), color = AppColors.textSecondary)
                else -> LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    for ((day, items) in groupByDay(state.items)) {
                        item(key = day.time) { DayHeader(day) }
                        items(items, key = { it.id ?: it.hashCode() }) { item ->
                            StoryComposables.NotificationRow(item) { viewModel.markRead(item) }
                        }
                    }
                }
            }
        }
    }
}

/** "Today", "Yesterday", or the date. */
@Composable
private fun DayHeader(day: Date) {
    // Rounded, so a day of 23 or 25 hours (clock change) still counts as one.
    val daysAgo = Math.round((startOfDay(Date()).time - day.time) / 86_400_000.0)
    val label = when (daysAgo) {
        0L -> stringResource(R.string.notifications_today)
        1L -> stringResource(R.string.notifications_yesterday)
        else -> DateFormat.getDateInstance(DateFormat.MEDIUM).format(day)
    }
    Text(label, color = AppColors.textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
        modifier = Modifier.padding(top = 8.dp))
}
