package app.drop.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story2.DropEconomyService
import app.story2.UserSession
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.features.profile.OfferwallActivity

/**
 * The store (tab "store", and "profile/drop"): the balance, the Drop packs (cheapest first) bought
 * through Play billing, and the missions with their rewards to claim.
 */
@Composable
fun DropScreen(onBack: (() -> Unit)? = null, viewModel: MissionsViewModel = viewModel()) {
    val state by viewModel.uiState.collectAsState()
    val billing by DropEconomyService.billingAvailable.collectAsState()
    val activity = LocalContext.current as? Activity
    val profile by UserSession.instance.collectAsState(null)
    val offerwallSuid = profile?.offerwallSuid?.takeIf { it.isNotBlank() }
    val billingUnavailable = stringResource(R.string.store_billing_unavailable)
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onBack != null) TextButton(onClick = onBack) { Text(stringResource(R.string.back)) }
            Spacer(Modifier.weight(1f))
            // Retries the purchases the server has not confirmed yet; there is nothing to restore
            // while none is pending.
            if (state.isRestoring) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                TextButton(onClick = viewModel::restorePurchases, enabled = state.pendingPurchases.isNotEmpty()) {
                    Text(stringResource(R.string.store_restore_purchases))
                }
            }
        }
        Text(stringResource(R.string.profile_drop_balance) + ": " + (state.balance?.balance?.toString() ?: "-"),
            style = MaterialTheme.typography.titleLarge)
        state.noticeMessage?.let { Text(it, color = if (state.noticeIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary) }
        state.purchaseErrorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        TabRow(selectedTabIndex = state.selectedTab.ordinal) {
            Tab(state.selectedTab == StoreTab.DROPS, { viewModel.selectTab(StoreTab.DROPS) }, text = { Text(stringResource(R.string.store_tab_drops)) })
            Tab(state.selectedTab == StoreTab.MISSIONS, { viewModel.selectTab(StoreTab.MISSIONS) }, text = { Text(stringResource(R.string.store_tab_missions)) })
        }
        when (state.selectedTab) {
            StoreTab.DROPS -> {
                val adNotice by viewModel.adNotice.collectAsState()
                Button(onClick = { if (activity != null) viewModel.watchAd(activity) }) { Text(stringResource(R.string.store_watch_ad)) }
                // The offerwall (a web page of offers) credits drops to the user's offerwall id.
                Button(
                    onClick = {
                        activity?.startActivity(Intent(activity, OfferwallActivity::class.java).putExtra("extra_suid", offerwallSuid))
                    },
                    enabled = offerwallSuid != null,
                ) { Text(stringResource(R.string.store_offerwall)) }
                adNotice?.let { Text(it.message, color = if (it.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary) }
                if (!billing) Text(billingUnavailable, color = MaterialTheme.colorScheme.error)
                if (state.isLoadingDrops) CircularProgressIndicator()
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.products, key = { it.productId }) { product ->
                        ProductRow(product, enabled = !state.isPurchasing) {
                            if (activity != null) DropEconomyService.purchase(activity, product, billingUnavailable)
                        }
                    }
                }
            }
            StoreTab.MISSIONS -> {
                if (state.isLoadingMissions) CircularProgressIndicator()
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(state.missions, key = { it.id }) { mission ->
                        MissionRow(mission, claiming = state.claimingMissionId == mission.id) { viewModel.claimMission(mission) }
                    }
                }
            }
        }
    }
}

@Composable
private fun ProductRow(product: DropProduct, enabled: Boolean, onBuy: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(stringResource(R.string.store_pack_drops, product.dropAmount), style = MaterialTheme.typography.titleMedium)
                if (product.bonusDropAmount > 0) Text(stringResource(R.string.credit_drop_bonus_label, product.bonusDropAmount))
            }
            Button(onClick = onBuy, enabled = enabled) { Text("¥${product.priceJpy}") }
        }
    }
}

@Composable
private fun MissionRow(mission: Mission, claiming: Boolean, onClaim: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(mission.title ?: mission.key ?: mission.id, style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.store_mission_progress, mission.currentCount, mission.requiredCount, mission.rewardDrops))
            }
            when {
                mission.isRewardClaimed -> Text(stringResource(R.string.store_mission_claimed))
                else -> Button(onClick = onClaim, enabled = mission.isCompleted && !claiming) { Text(stringResource(R.string.store_mission_claim)) }
            }
        }
    }
}
