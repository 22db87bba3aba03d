/*
 * Holds StoryApi.postJson's state between suspensions: the StoryApi in playerApi, requestId,
 * responseJson and the resume value.
 */
package app.story2;

import org.json.JSONObject;

public final class PostJsonContinuation extends u8.c_2 {
    public StoryApi playerApi;
    public String requestId;
    public JSONObject responseJson;
    public Object resultValue;
    public int resumeLabel;
    public final StoryApi owner;

    public PostJsonContinuation(StoryApi storyApi, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyApi;
    }

    /**
     * Marks resumeLabel with its sign bit before calling postJson again with nulls, so the saved
     * fields take the place of the arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.postJson(null, null, this);
    }
}
