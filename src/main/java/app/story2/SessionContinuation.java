/*
 * Keeps StoryRepository2.loadSession's userId and resume value while that call is suspended.
 */
package app.story2;

public final class SessionContinuation extends u8.c_2 {
    /**
     * The mutable owner field is separate saved state; resumption always goes through the final
     * repo field.
     */
    public StoryRepository2 owner;
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 repo;
    public String userId;

    public SessionContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.repo = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.repo.loadSession(null, this);
    }
}
