/*
 * Keeps StoryRepository2.fetch's resume value and step label while that call is suspended.
 */
package app.story2;

public final class FetchContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public FetchContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Marks resumeLabel with its sign bit and calls fetch again with a null argument.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.fetch(null, this);
    }
}
