/*
 * Continuation for StoryRepository.loadMore that stores the resumed value and calls loadMore again
 * with two nulls and itself.
 */
package app.story2;

import u8.c_2;

public final class ReloadContinuation extends c_2 {
    public Object result;
    public final StoryRepository owner;
    public int resumeState;

    public ReloadContinuation(StoryRepository storyRepository, c_2 continuation2) {
        super(continuation2);
        this.owner = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so 1 becomes 0x80000001.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.loadMore(null, null, this);
    }
}
