/*
 * Saves the suspended state of DropEconomyService.syncPurchase, keeping purchaseResult and the
 * value the call resumes with across a suspension.
 */
package app.story2;

import app.story.compose.PurchaseResult;

public final class PurchaseSyncContinuation extends u8.c_2 {
    public PurchaseResult purchaseResult;
    public Object resultValue;
    public int resumeLabel;
    public final DropEconomyService owner;

    public PurchaseSyncContinuation(DropEconomyService dropEconomyService, u8.c_2 continuation) {
        super(continuation);
        this.owner = dropEconomyService;
    }

    /**
     * Sets the sign bit of resumeLabel, then re-enters syncPurchase with a null argument so its
     * state comes from this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.syncPurchase(null, this);
    }
}
