/*
 * Continuation for MessageStream.connect that stores the resumed value and calls connect again
 * with four nulls and itself; an AiRequestException from that call propagates out.
 */
package app.story2;

import app.story.MultiActionLambda;
import org.json.JSONObject;
import u8.c_2;

public final class GenerateContinuation extends c_2 {
    public MultiActionLambda options;
    public StoryJobState jobState;
    public MessageStream request;
    public String prompt;
    public JSONObject json;
    public Object result;
    public final MessageStream owner;
    public int resumeState;

    public GenerateContinuation(MessageStream messageStream, c_2 continuation2) {
        super(continuation2);
        this.owner = messageStream;
    }

    @Override
    public final Object invokeSuspend(Object result) throws AiRequestException {
        this.result = result;
        // Only the sign bit is set, so a state of 2 becomes 0x80000002 with its lower bits kept.
        this.resumeState |= Integer.MIN_VALUE;
        return owner.connect(null, null, null, null, this);
    }
}
