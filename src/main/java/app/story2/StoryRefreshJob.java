/*
 * Continuation for ApiClient.refreshSession that keeps the value it is resumed with and passes
 * itself back into that method.
 */
package app.story2;

import u8.c_2;

public final class StoryRefreshJob extends c_2 {
    public ApiClient client;
    public Object result;
    public final ApiClient owner;
    public int resumeState;

    public StoryRefreshJob(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.owner = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, so a state of 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.refreshSession(null, StoryRefreshJob.this);
    }
}
