/*
 * Continuation for ApiClient.performLogin that stores the resumed value and calls performLogin
 * again with itself.
 */
package app.story2;

import u8.c_2;

public final class RefreshContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public RefreshContinuation(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.performLogin(null, RefreshContinuation.this);
    }
}
