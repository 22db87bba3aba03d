/*
 * Continuation for ApiClient.sendJsonRequestLenient, built like BuildRequestContinuation but
 * calling the lenient method, with nulls, false and itself as arguments.
 */
package app.story2;

import okhttp3.Request;

import org.json.JSONObject;
import u8.c_2;

public final class SendRequestContinuation extends c_2 {
    public String path;
    public JSONObject body;
    public Request.Builder requestBuilder;
    public Object result;
    public final ApiClient repository;
    public int resumeState;

    public SendRequestContinuation(ApiClient apiClient, c_2 continuation2) {
        super(continuation2);
        this.repository = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // The return value passes back unchanged, with no wrapping.
        return this.repository.sendJsonRequestLenient(null, null, null, false, SendRequestContinuation.this);
    }
}
