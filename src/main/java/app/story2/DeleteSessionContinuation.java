/*
 * Keeps GameSessionRepository.deleteSession's resume value and step label while that call is
 * suspended.
 */
package app.story2;

public final class DeleteSessionContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final GameSessionRepository owner;

    public DeleteSessionContinuation(GameSessionRepository gameSessionRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = gameSessionRepository;
    }

    /**
     * Stores the resumed value, sets the sign bit of resumeLabel and calls deleteSession again
     * with a null argument.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.deleteSession(null, this);
    }
}
