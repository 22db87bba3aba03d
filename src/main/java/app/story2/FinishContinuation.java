/*
 * Continuation for DropEconomyService.initialize that stores the resumed value and calls
 * initialize again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class FinishContinuation extends c_2 {
    public Object result;
    public final DropEconomyService repository;
    public int resumeState;

    public FinishContinuation(DropEconomyService dropEconomyService, c_2 continuation2) {
        super(continuation2);
        this.repository = dropEconomyService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.initialize(null, this);
    }
}
