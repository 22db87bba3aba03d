/*
 * Keeps StoryApi.generateCoverImage's state while it is suspended. ServiceException and
 * JSONException from that method pass through invokeSuspend.
 */
package app.story2;

import org.json.JSONException;

public final class GenerateCoverImageContinuation extends u8.c_2 {
    public StoryApi playerApi;
    public Object resultValue;
    public int resumeLabel;
    public final StoryApi owner;

    public GenerateCoverImageContinuation(StoryApi storyApi, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyApi;
    }

    /**
     * Re-enters generateCoverImage with nulls and false for the boolean argument after setting the
     * sign bit of resumeLabel.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws ServiceException, JSONException {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.generateCoverImage(null, null, null, null, null, false, this);
    }
}
