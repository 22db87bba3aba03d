/*
 * Keeps StoryRepository2.retryAfterDelay's resume value and step label while that call is
 * suspended.
 */
package app.story2;

public final class DelayedRetryContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public DelayedRetryContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Re-enters retryAfterDelay with 0L as the delay argument after setting the sign bit of
     * resumeLabel.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.retryAfterDelay(0L, this);
    }
}
