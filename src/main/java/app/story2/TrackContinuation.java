/*
 * Suspension state for Analytics.track that saves the resumed result and calls track again.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class TrackContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final Analytics owner;

    public TrackContinuation(Analytics analytics, Continuation2 continuation) {
        super(continuation);
        this.owner = analytics;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All three regular arguments are passed as null.
        return this.owner.track(null, null, null, this);
    }
}
