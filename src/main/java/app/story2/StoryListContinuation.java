/*
 * Saves StoryTranslator.translateStories across suspensions: ownerId, the story list, the current
 * DreamStory and a stories list, plus three resume slots. dreamStory and stories start null.
 */
package app.story2;

import com.obneren.mimel.core.models.domain.DreamStory;

import java.util.List;

public final class StoryListContinuation extends u8.c_2 {
    public Object ownerId;
    /**
     * Mutable saved state; the final owner field is the one invokeSuspend resumes through.
     */
    public StoryTranslator repo;
    public DreamStory dreamStory = null;
    public List stories = null;
    public int resumeLabel;
    public Object resultValue;
    public Object resultValue2;
    public Object resultValue3;
    public Object storyList;
    public final StoryTranslator owner;

    public StoryListContinuation(StoryTranslator storyTranslator, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyTranslator;
    }

    /**
     * The resumed value goes to resultValue3, and translateStories is re-entered with nulls after
     * the sign bit of resumeLabel is set.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue3 = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.translateStories(null, null, null, this);
    }
}
