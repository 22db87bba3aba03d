/*
 * Keeps StoryApi.generateCharacter's state while it is suspended. ServiceException and
 * JSONException from that method propagate out of invokeSuspend to the caller.
 */
package app.story2;

import org.json.JSONException;

public final class GenerateCharacterContinuation extends u8.c_2 {
    public StoryApi playerApi;
    public Object resultValue;
    public int resumeLabel;
    public final StoryApi owner;

    public GenerateCharacterContinuation(StoryApi storyApi, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyApi;
    }

    /**
     * Re-enters generateCharacter with all seven arguments null after setting the sign bit of
     * resumeLabel, so its state comes from this object.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws ServiceException, JSONException {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.generateCharacter(null, null, null, null, null, null, null, this);
    }
}
