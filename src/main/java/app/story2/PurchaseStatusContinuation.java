/*
 * Saves DropEconomyService.checkPurchaseStatus across suspensions, keeping the token and the
 * resume value.
 */
package app.story2;

public final class PurchaseStatusContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public String token;
    public final DropEconomyService owner;

    public PurchaseStatusContinuation(DropEconomyService dropEconomyService, u8.c_2 continuation) {
        super(continuation);
        this.owner = dropEconomyService;
    }

    /**
     * Marks resumeLabel with its sign bit and calls checkPurchaseStatus with two null arguments,
     * so token comes from this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.checkPurchaseStatus(null, null, this);
    }
}
