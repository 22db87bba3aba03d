/*
 * Saves DropEconomyService.restorePurchase across suspensions, keeping orderId, productId, the
 * billing Purchase and purchaseResult between steps.
 */
package app.story2;

import app.story.compose.PurchaseResult;
import com.android.billingclient.api.Purchase;

public final class PurchaseRestoreContinuation extends u8.c_2 {
    public Object orderId;
    public String productId;
    public PurchaseResult purchaseResult;
    public Purchase purchase;
    public Object resultValue;
    /**
     * This is a second resume slot; invokeSuspend writes only resultValue.
     */
    public Object resultValue2;
    public int resumeLabel;
    public final DropEconomyService owner;

    public PurchaseRestoreContinuation(DropEconomyService dropEconomyService, u8.c_2 continuation) {
        super(continuation);
        this.owner = dropEconomyService;
    }

    /**
     * Marks resumeLabel with the sign bit and re-enters restorePurchase with null arguments, so it
     * continues from the saved step.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.restorePurchase(null, null, null, this);
    }
}
