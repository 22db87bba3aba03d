/*
 * Continuation for ApiClient.handleRequestResult that stores the resumed value and calls that
 * method again; a JSONException from it propagates out of invokeSuspend.
 */
package app.story2;

import org.json.JSONException;
import u8.c_2;

public final class ParseContinuation extends c_2 {
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public ParseContinuation(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws JSONException {
        this.result = obj;
        // Sets only the sign bit, so 3 becomes 0x80000003.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.handleRequestResult(null, null, this);
    }
}
