/*
 * Event-source listener of one SseSession: parses every event of the stream into EventData and
 * hands it, or a stream failure, to SseSession's callbacks on the main thread, unless the stream
 * has already been cancelled.
 */
package app.story2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public final class SseListener extends EventSourceListener {
    public final Function1<Throwable, Unit> failureCallback;
    public final SseSession owner;
    public final Function1<EventData, Unit> successCallback;

    public SseListener(SseSession owner, Function1<EventData, Unit> successCallback, Function1<Throwable, Unit> failureCallback) {
        this.owner = owner;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    @Override
    public final void onEvent(EventSource source, String id, String type, String data) {
        if (owner.isCancelled) {
            return;
        }
        EventData event;
        try {
            event = EventData.Companion.parse(type, data);
        } catch (Exception e) {
            // Data that is not JSON fails the stream as a decoding error; the stream goes on.
            AiRequestException error = new AiRequestException(ApiErrorCode.DECODING_ERROR, e.getMessage());
            owner.mainHandler.post(() -> this.failureCallback.invoke(error));
            return;
        }
        // Events of kinds this client does not know are skipped.
        if (event != null) {
            // Posted in arrival order to one handler, so the callbacks run in the stream's order.
            owner.mainHandler.post(() -> {
                if (!owner.isCancelled) {
                    this.successCallback.invoke(event);
                }
            });
        }
    }

    @Override
    public final void onFailure(EventSource source, Throwable e, Response response) {
        SseSession owner = this.owner;
        // Once owner.isCancelled is set, failures are dropped and nothing is posted.
        if (owner.isCancelled) {
            return;
        }
        // A refused stream (a status other than 2xx) has no exception; its status maps like the
        // other API calls'.
        Throwable error = e;
        if (error == null) {
            int code = response != null ? response.code() : 0;
            ApiErrorCode kind = code == 401 ? ApiErrorCode.UNAUTHORIZED
                    : code == 429 ? ApiErrorCode.RATE_LIMITED
                    : code >= 500 && code <= 599 ? ApiErrorCode.SERVER_ERROR
                    : ApiErrorCode.INVALID_RESPONSE;
            error = new AiRequestException(kind, null, code);
        }
        Throwable reported = error;
        // Posting through owner.mainHandler runs the callback on that handler's thread, not the
        // one reporting the failure.
        owner.mainHandler.post(() -> this.failureCallback.invoke(reported));
    }
}
