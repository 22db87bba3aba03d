/*
 * Saves PendingTransactionService.processPendingTransaction across suspensions, keeping the
 * PendingTransaction, its Receipt and the repo reference between steps.
 */
package app.story2;

import com.obneren.mimel.core.models.PendingTransaction;
import functions.client.Receipt;

public final class PendingTransactionContinuation extends u8.c_2 {
    public PendingTransaction pendingTransaction;
    public Receipt receipt;
    public PendingTransactionService repo;
    public Object resultValue;
    public int resumeLabel;
    public final PendingTransactionService owner;

    public PendingTransactionContinuation(PendingTransactionService pendingTransactionService, u8.c_2 continuation) {
        super(continuation);
        this.owner = pendingTransactionService;
    }

    /**
     * Sets the sign bit of resumeLabel and re-enters processPendingTransaction with a null
     * argument, so its state comes from this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.processPendingTransaction(null, this);
    }
}
