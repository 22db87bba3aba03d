/*
 * Suspending wrapper that runs PendingTransactionService's pending-transaction processing once.
 */
package app.story2

suspend fun prefetchPendingTransactions() {
    PendingTransactionService.processPendingTransactions()
}
