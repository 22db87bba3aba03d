/*
 * Continuation for StoryRepository.loadStoryText that stores the resumed value and calls
 * loadStoryText again with a null argument and itself.
 */
package app.story2;

import u8.c_2;

public final class ChunkContinuation extends c_2 {
    public Object result;
    public final StoryRepository repository;
    public int resumeState;
    public String text;

    public ChunkContinuation(StoryRepository storyRepository, c_2 continuation2) {
        super(continuation2);
        this.repository = storyRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit, so 2 becomes 0x80000002.
        this.resumeState |= Integer.MIN_VALUE;
        return repository.loadStoryText(null, this);
    }
}
