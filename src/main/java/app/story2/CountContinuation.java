/*
 * Keeps the resume value and step label of StoryRepository2.count, which takes no argument besides
 * this object.
 */
package app.story2;

public final class CountContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public CountContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Sets the sign bit of resumeLabel before calling count again.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.count(this);
    }
}
