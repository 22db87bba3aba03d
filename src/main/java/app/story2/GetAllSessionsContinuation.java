/*
 * Suspension state for GameSessionRepository.getAllSessions; it stores the resumed result and
 * calls that method again with itself as the continuation.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class GetAllSessionsContinuation extends Continuation2 {
    public GameSessionRepository ownerAlias;
    public Object result;
    public int label;
    public final GameSessionRepository owner;

    public GetAllSessionsContinuation(GameSessionRepository gameSessionRepository, Continuation2 continuation2) {
        super(continuation2);
        this.owner = gameSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and keeps the lower bits as they are, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getAllSessions(this);
    }
}
