/*
 * Continuation for ApiClient.checkNetwork that stores the resumed value and calls checkNetwork
 * again with itself.
 */
package app.story2;

import u8.c_2;

public final class SaveContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public SaveContinuation(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.checkNetwork(SaveContinuation.this);
    }
}
