/*
 * Continuation for ApiClient.logout that stores the resumed value and calls logout again with
 * itself.
 */
package app.story2;

import u8.c_2;

public final class HandleContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public HandleContinuation(ApiClient repository, c_2 continuation2) {
        super(continuation2);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.logout(null, this);
    }
}
