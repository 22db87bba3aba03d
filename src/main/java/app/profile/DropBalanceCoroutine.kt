/*
 * Feeds each value from BalanceEvents.updates into onBalanceUpdate; collectLatest cancels a
 * handler still running when a newer value arrives.
 */
package app.profile

import kotlinx.coroutines.flow.collectLatest

suspend fun ProfileViewModel.loadDropBalance() {
    BalanceEvents.updates.collectLatest { onBalanceUpdate(it) }
}
