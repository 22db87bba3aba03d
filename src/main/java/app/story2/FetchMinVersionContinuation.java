/*
 * Suspension state for RemoteConfigFetcher.fetchForceUpdateMinVersion; it saves the resumed result
 * and calls that method again with itself.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class FetchMinVersionContinuation extends Continuation2 {
    public RemoteConfigFetcher ownerAlias;
    public Object result;
    public int label;
    public final RemoteConfigFetcher owner;

    public FetchMinVersionContinuation(RemoteConfigFetcher remoteConfigFetcher, Continuation2 continuation) {
        super(continuation);
        this.owner = remoteConfigFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set on top of the existing step number; label 0 becomes
        // Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchForceUpdateMinVersion(this);
    }
}
