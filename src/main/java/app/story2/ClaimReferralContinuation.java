/*
 * Suspension state for BackendApiClient.claimReferral that keeps the resumed result and calls
 * claimReferral again with itself.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class ClaimReferralContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final BackendApiClient owner;

    public ClaimReferralContinuation(BackendApiClient backendApiClient, Continuation2 continuation) {
        super(continuation);
        this.owner = backendApiClient;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both regular arguments are null; the sign bit set above marks this as a resumed call.
        return this.owner.claimReferral(null, null, this);
    }
}
