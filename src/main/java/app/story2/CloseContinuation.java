/*
 * Continuation for DropEconomyService.verifyPurchaseLocally that stores the resumed value and
 * calls that method again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class CloseContinuation extends c_2 {
    public Object result;
    public DropEconomyService owner;
    public DropEconomyService repository;
    public int resumeState;
    public String text;
    public final DropEconomyService owner2;

    public CloseContinuation(DropEconomyService dropEconomyService, c_2 continuation2) {
        super(continuation2);
        this.owner2 = dropEconomyService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The call goes through owner2, the final field set by the constructor; owner and
        // repository are not used here.
        return this.owner2.verifyPurchaseLocally(null, this);
    }
}
