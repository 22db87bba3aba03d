/*
 * Saves StoryApi.generateStory's state while it is suspended: the StoryApi in playerApi, playerId,
 * payload and the resume value.
 */
package app.story2;

import org.json.JSONException;

public final class GenerateStoryContinuation extends u8.c_2 {
    public StoryApi playerApi;
    public String playerId;
    public String payload;
    public Object resultValue;
    public int resumeLabel;
    public final StoryApi owner;

    public GenerateStoryContinuation(StoryApi storyApi, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyApi;
    }

    /**
     * Re-enters generateStory with nulls once the sign bit of resumeLabel is set. ServiceException
     * and JSONException pass through unchanged.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws ServiceException, JSONException {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.generateStory(null, null, this);
    }
}
