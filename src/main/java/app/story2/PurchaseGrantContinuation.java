/*
 * Saves DropEconomyService.grantPurchase across suspensions, keeping purchaseResult, productId,
 * orderId and purchaseRepo between steps.
 */
package app.story2;

import app.story.compose.PurchaseResult;

public final class PurchaseGrantContinuation extends u8.c_2 {
    public PurchaseResult purchaseResult;
    public Object productId;
    public DropEconomyService purchaseRepo;
    public Object resultValue;
    public Object resultValue2;
    public int resumeLabel;
    public Object orderId;
    public final DropEconomyService owner;

    public PurchaseGrantContinuation(DropEconomyService dropEconomyService, u8.c_2 continuation) {
        super(continuation);
        this.owner = dropEconomyService;
    }

    /**
     * The resumed value goes into resultValue2, not resultValue. The sign bit on resumeLabel then
     * lets grantPurchase, called with nulls, continue from where it stopped.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue2 = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.grantPurchase(null, null, null, this);
    }
}
