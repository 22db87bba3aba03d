/*
 * Continuation for ApiClient.sendJsonRequest that records the resumed value, marks resumeState and
 * calls that method again with nulls, false and itself.
 */
package app.story2;

import okhttp3.Request;

import org.json.JSONObject;
import u8.c_2;

public final class BuildRequestContinuation extends c_2 {
    public String path;
    public JSONObject body;
    public Request.Builder requestBuilder;
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public BuildRequestContinuation(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The return value is handed back unchanged; nothing is wrapped here, unlike
        // ResultWrapContinuation.
        return this.repository.sendJsonRequest(null, null, null, false, BuildRequestContinuation.this);
    }
}
