/*
 * Event-source listener that hands a stream failure to MessageStream's failure callback unless the
 * stream has already been closed.
 */
package app.story2;

import okhttp3.internal.sse.RealEventSource;
import okhttp3.sse.EventSourceListener;

public final class SseListener extends EventSourceListener {
    public final B8.c_2 failureCallback;
    public final MessageStream owner;
    public final B8.c_2 successCallback;

    public SseListener(MessageStream owner, B8.c_2 successCallback, B8.c_2 failureCallback) {
        this.owner = owner;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    public final void onFailure(RealEventSource source, Exception e) {
        MessageStream owner = this.owner;
        // Once owner.closed is set, failures are dropped and nothing is posted.
        if (owner.closed) {
            return;
        }
        // Posting through owner.mainHandler runs the callback on that handler's thread, not the
        // one reporting the failure.
        owner.mainHandler.post(new I1.j_2(1, this.failureCallback, e));
    }
}
