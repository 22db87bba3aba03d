/*
 * Keeps StoryApi.generateCharacterImage's state while it is suspended, with the StoryApi held in
 * playerApi. ServiceException and JSONException propagate through invokeSuspend.
 */
package app.story2;

import org.json.JSONException;

public final class GenerateCharacterImageContinuation extends u8.c_2 {
    public StoryApi playerApi;
    public Object resultValue;
    public int resumeLabel;
    public final StoryApi owner;

    public GenerateCharacterImageContinuation(StoryApi storyApi, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyApi;
    }

    /**
     * Re-enters generateCharacterImage with four null arguments after setting the sign bit of
     * resumeLabel.
     */
    @Override
    public final Object invokeSuspend(Object obj) throws ServiceException, JSONException {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.generateCharacterImage(null, null, null, null, this);
    }
}
