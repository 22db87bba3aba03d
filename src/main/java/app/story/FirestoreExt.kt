/*
 * Renders the drop transaction history from MissionViewModel: a balance line, one tab per
 * HistoryTab entry, and a list of day headers, each followed by that day's rows. Tab clicks go
 * through selectTab. The view model's uiState decides the loading state, the error state and the
 * grouped rows shown.
 */
package app.story

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.profile.HistoryTab
import app.profile.MissionViewModel
import app.ui.story.StoryUiHelpers
import com.obneren.mimel.R

/**
 * The drop history ("profile/drop/history"): the balance at the top, tabs (all, earned, spent),
 * and the user's transactions grouped by day, newest first.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showScreen(onClose: () -> Unit) {
    // Obtained from the nearest ViewModelStoreOwner, so it outlives recomposition and is shared
    // with any other screen that uses the same owner and type.
    val viewModel: MissionViewModel = viewModel()
    val state by viewModel.uiState.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.profile_drop_history)) },
                navigationIcon = {
                    IconButton(onClick = onClose) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) }
                },
            )
        },
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            // A null balance shows as "-" after the label.
            Text(
                stringResource(R.string.profile_drop_balance) + ": " + (state.balance?.toString() ?: "-"),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp),
            )
            // Indexing by ordinal matches the tabs, which are added in HistoryTab.entries order.
            TabRow(selectedTabIndex = state.selectedTab.ordinal) {
                for (tab in HistoryTab.entries) {
                    // The label is built from the enum name rather than a string resource. For
                    // example, EARNED gives "Earned".
                    Tab(selected = tab == state.selectedTab, onClick = { viewModel.selectTab(tab) },
                        text = { Text(tab.name.lowercase().replaceFirstChar { it.uppercase() }) })
                }
            }
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                when {
                    // Loading is checked before error. An error shows the generic message, not the
                    // content of state.error.
                    state.isLoading -> CircularProgressIndicator()
                    state.error != null -> Text(stringResource(R.string.error_generic))
                    else -> LazyColumn(
                        Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        // Groups are shown in the order state.groups yields them. Day headers and
                        // rows share one key space, so a day string must not equal any row key.
                        for ((day, rows) in state.groups) {
                            item(key = day) { Text(day, style = MaterialTheme.typography.labelLarge, modifier = Modifier.padding(top = 8.dp)) }
                            // Rows without an id fall back to their hashCode as key. Each key must
                            // be unique in the whole list or LazyColumn throws.
                            items(rows, key = { it.id ?: it.hashCode() }) { StoryUiHelpers.showTransactionRow(it) }
                        }
                    }
                }
            }
        }
    }
}
