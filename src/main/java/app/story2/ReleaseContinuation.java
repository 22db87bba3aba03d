/*
 * Continuation for DropEconomyService.drainCallbackQueue that stores the resumed value and calls
 * that method again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class ReleaseContinuation extends c_2 {
    public Object result;
    public DropEconomyService repository;
    public int resumeState;
    public final DropEconomyService owner;

    public ReleaseContinuation(DropEconomyService dropEconomyService, c_2 continuation2) {
        super(continuation2);
        this.owner = dropEconomyService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.drainCallbackQueue(null, this);
    }
}
