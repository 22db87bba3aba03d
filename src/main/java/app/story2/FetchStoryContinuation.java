/*
 * Suspension state for GameSessionRepository.fetchStory, with value and userId fields that hold
 * data across a suspension, and a result field for the resumed value.
 */
package app.story2;

import app.coroutines.Continuation2;

public final class FetchStoryContinuation extends Continuation2 {
    public Object value;
    public String userId;
    public Object result;
    public int label;
    public final GameSessionRepository owner;

    public FetchStoryContinuation(GameSessionRepository gameSessionRepository, Continuation2 continuation2) {
        super(continuation2);
        this.owner = gameSessionRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumption and leaves the low bits unchanged; label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchStory(null, this);
    }
}
