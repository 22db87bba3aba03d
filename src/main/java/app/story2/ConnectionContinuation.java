/*
 * Keeps StoryTranslator.checkConnection's resume value and step label while that call is
 * suspended.
 */
package app.story2;

public final class ConnectionContinuation extends u8.c_2 {
    public Object resultValue;
    public int resumeLabel;
    public final StoryTranslator owner;

    public ConnectionContinuation(StoryTranslator storyTranslator, u8.c_2 continuation) {
        super(continuation);
        this.owner = storyTranslator;
    }

    /**
     * Sets the sign bit of resumeLabel and re-enters checkConnection with two null arguments.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.checkConnection(null, null, this);
    }
}
