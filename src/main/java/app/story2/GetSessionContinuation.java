/*
 * Suspension state for GameSessionRepository.getSession that stores the resumed result before
 * calling the method again.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class GetSessionContinuation extends Continuation2 {
    public Object result;
    public int label;
    public final GameSessionRepository owner;

    public GetSessionContinuation(GameSessionRepository gameSessionRepository, Continuation2 continuation2) {
        super(continuation2);
        this.owner = gameSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the top bit, so calling it twice leaves label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getSession(null, this);
    }
}
