/*
 * Suspension state for GameSessionRepository.updateSession, with a userId field that holds data
 * across the suspension.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class UpdateSessionContinuation extends Continuation2 {
    public GameSessionRepository ownerAlias;
    public String userId;
    public Object result;
    public int label;
    public final GameSessionRepository owner;

    public UpdateSessionContinuation(GameSessionRepository gameSessionRepository, Continuation2 continuation2) {
        super(continuation2);
        this.owner = gameSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both regular arguments are null; the method is called again with this continuation,
        // whose label now has its sign bit set.
        return this.owner.updateSession(null, null, this);
    }
}
