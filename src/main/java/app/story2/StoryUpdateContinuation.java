/*
 * Keeps StoryRepository2.updateStory's DreamStory and resume value while that call is suspended.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.DreamStory;

public final class StoryUpdateContinuation extends u8.c_2 {
    public DreamStory dreamStory;
    public Object resultValue;
    public int resumeLabel;
    public final StoryRepository2 owner;

    public StoryUpdateContinuation(StoryRepository2 storyRepository, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyRepository;
    }

    /**
     * Flags resumeLabel with its sign bit, then calls updateStory with null while dreamStory holds
     * the saved story.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.updateStory(null, this);
    }
}
