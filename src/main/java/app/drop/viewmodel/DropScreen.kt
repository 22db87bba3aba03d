/*
 * Draws the store from three flows: the view model's uiState, DropEconomyService.billingAvailable
 * and the signed-in profile from UserSession.instance. Most taps go back to MissionsViewModel for
 * restore, retry, tab choice, ads and mission claims. Buying a pack calls
 * DropEconomyService.purchase directly, and the offerwall starts OfferwallActivity. Ads, purchases
 * and the offerwall need an Activity, so they do nothing when the current context is not one. The
 * private composables below only draw the values they are given and report taps through callbacks.
 */
package app.drop.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.story2.DropEconomyService
import app.story2.OfferwallCreator
import app.story2.UserSession
import app.theme.AppColors
import com.obneren.mimel.R
import com.obneren.mimel.core.models.economy.DropBalance
import com.obneren.mimel.core.models.economy.DropProduct
import com.obneren.mimel.core.models.economy.Mission
import com.obneren.mimel.core.models.economy.PendingPurchaseInfo
import java.text.DateFormat
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope
import com.obneren.mimel.features.profile.OfferwallActivity

/**
 * The store (tab "store", and "profile/drop"): the balance (purchased and free drops), the
 * purchases the server has not confirmed yet, the Drop packs (cheapest first) bought through Play
 * billing, and the missions with their rewards to claim.
 */
@Composable
fun DropScreen(onBack: (() -> Unit)? = null, viewModel: MissionsViewModel = viewModel(), onOpenHistory: (() -> Unit)? = null) {
    // collectAsState recomposes the screen on every new uiState value.
    val state by viewModel.uiState.collectAsState()
    val billing by DropEconomyService.billingAvailable.collectAsState()
    // The as? cast gives null when the context is not an Activity, such as a wrapped context.
    val activity = LocalContext.current as? Activity
    // profile is null until UserSession.instance emits, and while it is null the offerwall button
    // stays disabled.
    val profile by UserSession.instance.collectAsState(null)
    // A blank id counts as none, so the offerwall tap creates a new one.
    val offerwallSuid = profile?.offerwallSuid?.takeIf { it.isNotBlank() }
    // This is read here because stringResource is composable and cannot run inside the click
    // lambdas that pass this text to DropEconomyService.purchase.
    val billingUnavailable = stringResource(R.string.store_billing_unavailable)
    // This scope belongs to the composition, so leaving the screen cancels an offerwall id that is
    // still being created.
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // onBack is null when the screen serves as a tab, so no back button is drawn; the
            // spacer still keeps the restore control at the right.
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
        // A null balance shows zero everywhere in the card.
        BalanceCard(state.balance, onOpenHistory)
        // After a purchase is handed to the server, or an ad's reward, until the balance moves.
        if (state.isAwaitingDrops) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                Text(stringResource(R.string.store_awaiting_drops))
            }
        }
        // The dialog closes by clearing statusMessage directly on uiStateFlow; the confirm button
        // and a tap outside share the same lambda.
        state.statusMessage?.let { message ->
            val dismiss = { viewModel.uiStateFlow.update { it.copy(statusMessage = null) } }
            AlertDialog(
                onDismissRequest = dismiss,
                confirmButton = { TextButton(onClick = dismiss) { Text(stringResource(R.string.ok)) } },
                text = { Text(message) },
            )
        }
        // noticeIsError only picks the colour of the notice.
        state.noticeMessage?.let { Text(it, color = if (state.noticeIsError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary) }
        state.purchaseErrorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // selectedTabIndex is the enum ordinal, so the Tab calls below must appear in the same
        // order as StoreTab's constants.
        TabRow(selectedTabIndex = state.selectedTab.ordinal) {
            Tab(state.selectedTab == StoreTab.DROPS, { viewModel.selectTab(StoreTab.DROPS) }, text = { Text(stringResource(R.string.store_tab_drops)) })
            Tab(state.selectedTab == StoreTab.MISSIONS, { viewModel.selectTab(StoreTab.MISSIONS) }, text = { Text(stringResource(R.string.store_tab_missions)) })
        }
        when (state.selectedTab) {
            StoreTab.DROPS -> {
                // adNotice is collected only while the drops tab is shown.
                val adNotice by viewModel.adNotice.collectAsState()
                Button(onClick = { if (activity != null) viewModel.watchAd(activity) }) { Text(stringResource(R.string.store_watch_ad)) }
                // The offerwall (a web page of offers) credits drops to the user's offerwall id; a
                // signed-in user without one gets one first, which the profile then carries.
                Button(
                    onClick = {
                        profile?.id?.let { uid ->
                            scope.launch {
                                // The id is the profile's own, or else a new one from
                                // OfferwallCreator. A failed creation shows its message in the
                                // status dialog and getOrNull yields null, so the return exits
                                // without opening anything.
                                val suid = offerwallSuid
                                    ?: runCatching { OfferwallCreator.createOfferwallId(uid, "skyflag") }
                                        .onFailure { e -> viewModel.uiStateFlow.update { it.copy(statusMessage = e.message ?: e.toString()) } }
                                        .getOrNull()
                                    ?: return@launch
                                // Without an Activity, nothing starts, even after a new id was
                                // created.
                                activity?.startActivity(Intent(activity, OfferwallActivity::class.java).putExtra("extra_suid", suid))
                            }
                        }
                    },
                    enabled = profile != null,
                ) { Text(stringResource(R.string.store_offerwall)) }
                adNotice?.let { Text(it.message, color = if (it.isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary) }
                // The buy buttons stay enabled without billing, and purchase receives the same
                // text.
                if (!billing) Text(billingUnavailable, color = MaterialTheme.colorScheme.error)
                if (state.isLoadingDrops) CircularProgressIndicator()
                // The retry buttons are disabled while a restore runs.
                PendingPurchaseList(state.pendingPurchases, state.products, viewModel::retryPurchase, state.isRestoring)
                for (product in state.products) {
                    // key ties each row's composition to its productId, so a reordered list keeps
                    // each row's state with the right pack.
                    key(product.productId) {
                        // Every buy button is disabled while any purchase is in progress.
                        ProductRow(product, enabled = !state.isPurchasing) {
                            if (activity != null) DropEconomyService.purchase(activity, product, billingUnavailable)
                        }
                    }
                }
            }
            StoreTab.MISSIONS -> {
                // While loading, a spinner shows above any missions already in state.
                if (state.isLoadingMissions) CircularProgressIndicator()
                for (mission in state.missions) {
                    key(mission.id) {
                        // Only the mission whose id matches claimingMissionId is marked as
                        // claiming; other completed missions keep their button enabled.
                        MissionRow(mission, claiming = state.claimingMissionId == mission.id) { viewModel.claimMission(mission) }
                    }
                }
            }
        }
    }
}

/**
 * The balance card: the drops in all, a chip to the history (when there is one to open), the
 * purchased and the free drops side by side, and where more come from.
 */
@Composable
private fun BalanceCard(balance: DropBalance?, onOpenHistory: (() -> Unit)?) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            // mergeDescendants makes accessibility read the drop icon's description and the number
            // as one item.
            Row(Modifier.semantics(mergeDescendants = true) {}, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.ic_drop_small), stringResource(R.string.profile_drop_balance), Modifier.size(32.dp),
                    colorFilter = ColorFilter.tint(AppColors.primary))
                // This shows balance.balance, or 0 when there is no balance yet.
                Text((balance?.balance ?: 0).toString(), color = AppColors.textPrimary, fontSize = 40.sp, fontWeight = FontWeight.Bold)
            }
            // The history chip appears only when a callback is given.
            if (onOpenHistory != null) {
                val shape = RoundedCornerShape(8.dp)
                Row(
                    Modifier.padding(top = 4.dp).clip(shape).background(AppColors.card, shape).border(1.dp, AppColors.ChipBackground, shape)
                        .clickable(onClick = onOpenHistory).padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Default.History, null, Modifier.size(14.dp), tint = AppColors.textSecondary)
                    Text(stringResource(R.string.drops_history_chip), color = AppColors.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The purchased count (paidPoints) and the free count (points) share the width
            // equally, separated by a 1dp line.
            LabeledValue(balance?.paidPoints ?: 0, stringResource(R.string.drops_paid_label), Modifier.weight(1f))
            Box(Modifier.width(1.dp).height(40.dp).background(AppColors.textSecondary.copy(alpha = 0.3f)))
            LabeledValue(balance?.points ?: 0, stringResource(R.string.drops_free_label), Modifier.weight(1f))
        }
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(stringResource(R.string.drops_balance_note_1), color = AppColors.textSecondary, fontSize = 12.sp)
            Text(stringResource(R.string.drops_balance_note_2), color = AppColors.textSecondary, fontSize = 12.sp)
        }
    }
}

@Composable
private fun LabeledValue(value: Int, label: String, modifier: Modifier) {
    // The number and its label are merged so they are read together.
    Column(modifier.semantics(mergeDescendants = true) {}, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value.toString(), color = AppColors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(label, color = AppColors.textSecondary, fontSize = 12.sp)
    }
}

/** The purchases the server has not confirmed yet, each matched to its pack, with its own retry. */
@Composable
private fun PendingPurchaseList(pending: List<PendingPurchaseInfo>, products: List<DropProduct>, onRetry: (PendingPurchaseInfo) -> Unit, busy: Boolean) {
    Column {
        // Each pending purchase is matched to the first product with the same productId, or null
        // when none is loaded. A divider follows every row but the last: with three pending
        // purchases, dividers follow rows 0 and 1 only, and an empty list draws nothing.
        pending.forEachIndexed { index, info ->
            PendingPurchaseRow(info, products.firstOrNull { it.productId == info.productId }, { onRetry(info) }, busy)
            if (index < pending.lastIndex) HorizontalDivider(Modifier.padding(horizontal = 16.dp), color = AppColors.ChipBackground.copy(alpha = 0.6f))
        }
    }
}

@Composable
private fun PendingPurchaseRow(info: PendingPurchaseInfo, product: DropProduct?, onRetry: () -> Unit, busy: Boolean) {
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            // With a matching pack, the row names its full amount, base plus bonus (100 and 20
            // give 120); without one, it shows the raw productId.
            Text(stringResource(R.string.store_pending_purchase, product?.let { stringResource(R.string.store_pack_drops, it.dropAmount + it.bonusDropAmount) } ?: info.productId))
            // The time is formatted with the device's default locale and time zone.
            Text(DateFormat.getDateTimeInstance().format(info.purchaseTime), style = MaterialTheme.typography.bodySmall, color = AppColors.textSecondary)
        }
        TextButton(onClick = onRetry, enabled = !busy) { Text(stringResource(R.string.store_pending_retry)) }
    }
}

@Composable
private fun ProductRow(product: DropProduct, enabled: Boolean, onBuy: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Unlike the pending row, the title shows only the base amount; the bonus gets its
                // own line, and only when it is above 0.
                Text(stringResource(R.string.store_pack_drops, product.dropAmount), style = MaterialTheme.typography.titleMedium)
                if (product.bonusDropAmount > 0) Text(stringResource(R.string.credit_drop_bonus_label, product.bonusDropAmount))
            }
            // The price label is built from priceJpy with a yen sign, not from a store-formatted
            // price.
            Button(onClick = onBuy, enabled = enabled) { Text("¥${product.priceJpy}") }
        }
    }
}

@Composable
private fun MissionRow(mission: Mission, claiming: Boolean, onClaim: () -> Unit) {
    Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // The title falls back to key, then to id, when the earlier ones are null.
                Text(mission.title ?: mission.key ?: mission.id, style = MaterialTheme.typography.titleMedium)
                Text(stringResource(R.string.store_mission_progress, mission.currentCount, mission.requiredCount, mission.rewardDrops))
            }
            when {
                // A claimed mission shows text instead of a button; otherwise the button works
                // only for a completed mission that is not being claimed.
                mission.isRewardClaimed -> Text(stringResource(R.string.store_mission_claimed))
                else -> Button(onClick = onClaim, enabled = mission.isCompleted && !claiming) { Text(stringResource(R.string.store_mission_claim)) }
            }
        }
    }
}
