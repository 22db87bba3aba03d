/*
 * Continuation for ApiClient.checkEmail that stores the resumed value and calls checkEmail again
 * with two nulls and itself.
 */
package app.story2;

import u8.c_2;

public final class DispatchContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public DispatchContinuation(ApiClient repository, c_2 continuation2) {
        super(continuation2);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.checkEmail(null, null, this);
    }
}
