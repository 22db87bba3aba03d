/*
 * Continuation for ApiClient.submitCompletion that stores the resumed value and calls that method
 * again with seven nulls and itself, letting AiRequestException propagate.
 */
package app.story2;

import u8.c_2;

public final class CompleteContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public CompleteContinuation(ApiClient repository, c_2 continuation2) {
        super(continuation2);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) throws AiRequestException {
        this.result = result;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.submitCompletion(null, null, null, null, null, null, null, this);
    }
}
