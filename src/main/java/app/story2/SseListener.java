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

    /**
     * Each event is read into EventData (EventData.parse) and posted to the main thread in order.
     * A done or fail event ends the stream: later failures are not reported.
     */
    @Override
    public final void onEvent(EventSource source, String id, String type, String data) {
        SseSession owner = this.owner;
        if (owner.closed) {
            return;
        }
        EventData event = EventData.parse(type, data);
        if (event == null) {
            return;
        }
        if (event.getType() == EventType.DONE || event.getType() == EventType.FAIL) {
            owner.closed = true;
        }
        owner.mainHandler.post(() -> this.successCallback.invoke(event));
    }

    /** The server closed the stream before a done or fail event: reported as a failure. */
    @Override
    public final void onClosed(EventSource source) {
        onFailure(source, new java.io.IOException("Stream closed before the reply was done"), null);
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
