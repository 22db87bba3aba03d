/*
 * Continuation for AnalyticsTracker.getAppSetId that stores the resumed value and calls getAppSetId
 * again with itself.
 */
package app.story2;

import u8.c_2;

public final class CancelContinuation extends c_2 {
    public Object result;
    public int resumeState;
    public final AnalyticsTracker owner;

    public CancelContinuation(AnalyticsTracker analyticsTracker, c_2 continuation2) {
        super(continuation2);
        this.owner = analyticsTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.getAppSetId$mimel(null, this);
    }
}
