/*
 * Event-source listener that hands a stream failure to SseSession's failure callback unless the
 * stream has already been closed.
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
    public final void onFailure(EventSource source, Throwable e, Response response) {
        SseSession owner = this.owner;
        // Once owner.closed is set, failures are dropped and nothing is posted.
        if (owner.closed) {
            return;
        }
        // Posting through owner.mainHandler runs the callback on that handler's thread, not the
        // one reporting the failure.
        owner.mainHandler.post(() -> this.failureCallback.invoke(e));
    }
}
