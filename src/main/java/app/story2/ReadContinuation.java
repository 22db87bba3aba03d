/*
 * Continuation for DropEconomyService.verifyTokenWithBackend that stores the resumed value and
 * calls that method again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class ReadContinuation extends c_2 {
    public Object result;
    public DropEconomyService repository;
    public int resumeState;
    public final DropEconomyService owner;

    public ReadContinuation(DropEconomyService dropEconomyService, c_2 continuation2) {
        super(continuation2);
        this.owner = dropEconomyService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.verifyTokenWithBackend(null, this);
    }
}
