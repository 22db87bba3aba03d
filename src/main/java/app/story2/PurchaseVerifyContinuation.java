/*
 * Saves DropEconomyService.verifyPurchase across suspensions. orderId, productId, purchaseRepo and
 * purchaseResult survive while the call waits, alongside the resume value and the step label.
 */
package app.story2;

import app.story.compose.PurchaseResult;

public final class PurchaseVerifyContinuation extends u8.c_2 {
    public String orderId;
    public String productId;
    public DropEconomyService purchaseRepo;
    public PurchaseResult purchaseResult;
    public Object resultValue;
    public int resumeLabel;
    public final DropEconomyService owner;

    public PurchaseVerifyContinuation(DropEconomyService dropEconomyService, u8.c_2 continuation) {
        super(continuation);
        this.owner = dropEconomyService;
    }

    /**
     * Sets the sign bit of resumeLabel and calls verifyPurchase with three null arguments, so the
     * saved fields supply its state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.verifyPurchase(null, null, null, this);
    }
}
